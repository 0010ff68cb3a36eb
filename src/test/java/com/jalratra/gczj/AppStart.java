/*
 * Runs the app's launch path once under Robolectric on a 360x960 dp xhdpi screen and saves a
 * picture of the resulting home screen.
 */
package com.jalratra.gczj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.gczj.start_module.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README's start: the backend stand-in, then the launcher activity on
 * through the splash to the home tab, whose picture is left in target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // The local backend server starts first so the activities' network requests get answers.
        BackendServer.start(BackendServer.PORT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by 3 seconds so the splash's delayed work runs and
        // records the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The captured intent launches MainActivity as Android would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 60 waits of 50 ms give about 3 seconds of real time for backend answers to arrive. The
        // looper is drained after each wait so their callbacks run on the main thread.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        // The decor view is drawn into an ARGB bitmap of its laid-out size; native graphics mode
        // makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
