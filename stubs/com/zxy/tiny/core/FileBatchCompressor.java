package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Part of the stand-in for the zxy Tiny image compressor: decodes each source image scaled down
 * by a power of two until its longer side is at most MAX_SIDE pixels, and writes it as a JPEG
 * file into the output folder. The work runs on a background thread; the callback runs on the
 * main thread.
 */
public class FileBatchCompressor {

    private static final String TAG = "Tiny";
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 75;
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    private final File[] mFiles;
    private final File mOutDir;
    private final boolean mDebug;
    private Tiny.FileCompressOptions mOptions = new Tiny.FileCompressOptions();

    public FileBatchCompressor(File[] files, File outDir, boolean debug) {
        mFiles = files;
        mOutDir = outDir;
        mDebug = debug;
    }

    public FileBatchCompressor withOptions(Tiny.FileCompressOptions options) {
        mOptions = options;
        return this;
    }

    /**
     * Success means every non-null source was compressed.
     */
    public void batchCompress(final FileBatchCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String[] outfiles = new String[mFiles.length];
                boolean success = true;
                long stamp = System.currentTimeMillis();
                for (int i = 0; i < mFiles.length; i++) {
                    if (mFiles[i] == null) {
                        continue;
                    }
                    File out = new File(mOutDir, stamp + "_" + i + ".jpg");
                    if (compress(mFiles[i], out)) {
                        outfiles[i] = out.getAbsolutePath();
                    } else {
                        success = false;
                    }
                }
                final boolean isSuccess = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(isSuccess, outfiles);
                    }
                });
            }
        });
    }

    private boolean compress(File source, File out) {
        if (!mOutDir.isDirectory() && !mOutDir.mkdirs()) {
            Log.w(TAG, "cannot make " + mOutDir);
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.w(TAG, "not an image: " + source);
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // Only the pixel format is taken from the options here. The JPEG quality is fixed at
        // JPEG_QUALITY and the size limit at MAX_SIDE. In the Tiny library, the file compress
        // options also let the caller set the quality and the target size.
        options.inPreferredConfig = mOptions.config;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            Log.w(TAG, "cannot decode: " + source);
            return false;
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                return false;
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + out, e);
            return false;
        } finally {
            bitmap.recycle();
        }
        if (mDebug) {
            Log.d(TAG, source + " -> " + out + " (" + out.length() + " bytes)");
        }
        return true;
    }
}
