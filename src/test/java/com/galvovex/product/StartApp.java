/*
 * Drives the whole app as one Robolectric run on a 360x640 dp xhdpi screen. The news server starts
 * first and is stopped in the finally block whatever happens. StartFlow then grants the
 * permissions, launches to HomeActivity and pumps the main looper until the first list has titles.
 * Finally it prints the tabs and list contents and renders the window's decor view into a bitmap.
 */
package com.galvovex.product;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, "Start"): mvn -q test -Dtest=StartApp. Starts the stand-in news
 * server, grants the permissions the splash asks for on a device with an ANDROID_ID
 * (StartFlow.Device), launches the launcher activity, lets the
 * splash run to its end, prints what the home screen shows and writes a PNG of it (-Dstart.png,
 * default target/start-home.png). Not one of the tests (its name doesn't match surefire's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start();
        try {
            System.out.println("news server stand-in at " + server.baseUrl());
            StartFlow.grantRequestedPermissions();
            final HomeActivity home = StartFlow.launchToHome();
            // The first wait ends as soon as the first list has titles, with 10000 as its limit;
            // the second has a condition that is always false, so it runs for its full 1500.
            StartFlow.runUntil(() -> !StartFlow.firstListTitles(home).isEmpty(), 10000);
            StartFlow.runUntil(() -> false, 1500); // pictures
            System.out.println("home screen: " + home.getClass().getName());
            System.out.println("  bottom tabs:  " + StartFlow.bottomTabs(home));
            System.out.println("  column tabs:  " + StartFlow.columnTabs(home));
            System.out.println("  first list:   " + StartFlow.firstListTitles(home));

            View decor = home.getWindow().getDecorView();
            // The configured qualifiers make the screen 720 by 1280 px at density 2, and the
            // bitmap takes the decor view's size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The start.png system property overrides the path; making it absolute gives
            // getParentFile a directory even for a bare file name.
            File png = new File(System.getProperty("start.png", "target/start-home.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot:   " + png);
        } finally {
            server.stop();
        }
    }
}
