package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the anthonycr grant library's permission manager, which no registry serves. It
 * asks the system only for the permissions not yet granted and keeps the action waiting until
 * the activity passes the system's answer to notifyPermissionsChange.
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;

    private static PermissionsManager sInstance;

    private final List<Pending> mPending = new ArrayList<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        mPending.add(new Pending(action, missing));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Takes the system's answer: an action hears onDenied for the first of its permissions that
     * was refused, or onGranted once all of them are granted.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        List<Pending> granted = new ArrayList<>();
        List<Pending> refused = new ArrayList<>();
        List<String> refusedPermissions = new ArrayList<>();
        Iterator<Pending> iterator = mPending.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            String denied = null;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (!pending.missing.contains(permissions[i])) {
                    continue;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    pending.missing.remove(permissions[i]);
                } else {
                    denied = permissions[i];
                    break;
                }
            }
            if (denied != null) {
                iterator.remove();
                refused.add(pending);
                refusedPermissions.add(denied);
            } else if (pending.missing.isEmpty()) {
                iterator.remove();
                granted.add(pending);
            }
        }
        // The actions are told after the walk, so one that asks again does not disturb it.
        for (int i = 0; i < refused.size(); i++) {
            refused.get(i).action.onDenied(refusedPermissions.get(i));
        }
        for (Pending pending : granted) {
            pending.action.onGranted();
        }
    }

    private static class Pending {

        final PermissionsResultAction action;
        final Set<String> missing;

        Pending(PermissionsResultAction action, Set<String> missing) {
            this.action = action;
            this.missing = missing;
        }
    }
}
