/*
 * Drives the app through its first-launch path under Robolectric and saves a PNG of every screen
 * it reaches, printing which activity each step starts. It fills `server` from
 * stubs/standin/start.json with the base URL put in, starts the splash and moves the clock past
 * its delay. It then pages through the guide, clicks the GuideDFragment body, launches the started
 * main screen and clicks the five tabs in order. settle and pageFinished keep the main looper
 * moving between steps, and save draws the window's decor view into a bitmap. Nothing is asserted;
 * the run's output is the images and printed lines.
 */
package com.telrano.licaiwang168;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.telrano.licaiwang168.content.GuideDFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.StartPageActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start command (README): runs the launcher against the server stand-in with
 * stubs/standin/start.json, walks as a new user would (splash, guide, main screen and each tab),
 * and saves a PNG of each screen under target/start/. Not a test of a job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartRun extends AppTest {

    /**
     * Clicked in this order by start. The array index, not the id, names each image, so the files
     * run from 3-main-tab-0 to 3-main-tab-4.
     */
    private static final int[] TABS = {R.id.main_ll_tab_work, R.id.main_ll_tab_discovery,
            R.id.main_ll_tab_mine, R.id.main_ll_tab_more, R.id.main_ll_tab_forum};

    @Test
    public void start() throws Exception {
        // The data names the stand-in's address (its port is its own) as {base_url}.
        String data = new String(Files.readAllBytes(Paths.get("stubs/standin/start.json")), StandardCharsets.UTF_8);
        // The replacement is made on the raw text before load reads it, so every {base_url} in the
        // file points at this run's server.
        server.load(new ByteArrayInputStream(data.replace("{base_url}", server.baseUrl()).getBytes(StandardCharsets.UTF_8)));

        StartPageActivity splash = start(StartPageActivity.class, null);
        save(splash, "1-splash");
        // Moving the clock 4 seconds fires the splash's timed step without real waiting. The
        // request to zt/weihu.php that follows is what the test waits for.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        awaitRequest("zt/weihu.php");
        settle();

        ViewPager guide = (ViewPager) splash.findViewById(R.id.guide_viewpager);
        // Visits pages 0 to count-1 without smooth scrolling. Names count from 1, so a three-page
        // guide gives 2-guide-1 to 2-guide-3.
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            guide.setCurrentItem(page, false);
            settle();
            save(splash, "2-guide-" + (page + 1));
        }
        // Only the GuideDFragment's rl_body is clicked; that click starts the screen that
        // nextStarted returns below.
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuideDFragment) {
                fragment.getView().findViewById(R.id.rl_body).performClick();
            }
        }
        Intent next = nextStarted();
        System.out.println("start: the guide opens " + next.getComponent().getClassName());
        MainActivity main = launch(next);
        for (int tab = 0; tab < TABS.length; tab++) {
            main.findViewById(TABS[tab]).performClick();
            settle();
            // Runs the forum WebView's callbacks before the capture, so the forum tab is drawn as
            // if its page had loaded.
            pageFinished(main);
            save(main, "3-main-tab-" + tab);
            Intent opened = nextStarted();
            // A tab that opens no other screen leaves nextStarted returning null, so the print is
            // skipped.
            if (opened != null) {
                System.out.println("start: tab " + tab + " opens " + opened.getComponent().getClassName());
            }
        }
        System.out.println("start: the server got " + server.requests());
    }

    /**
     * Gives background work about one second of real time: 50 rounds of a 20 ms sleep, each
     * followed by running everything queued on the main looper. Replies posted from other threads
     * can then reach the UI.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** WebView loads nothing here: the forum page the tab asked for tells the app's own clients it loaded. */
    private static void pageFinished(Activity activity) throws InterruptedException {
        WebView web = (WebView) activity.findViewById(R.id.forum_webview);
        // Does nothing when the activity has no forum WebView or nothing was loaded into it.
        // Otherwise it reports progress 100 and then page finished for the last URL, the order a
        // real load gives.
        if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            settle();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws for a width or
        // height of 0, so the window must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        // Creates target/start on the first save; later calls find it already there.
        out.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("start: saved " + out.getPath() + " (" + activity.getClass().getSimpleName() + ")");
    }
}
