/*
 * Launches the app from its package's launch intent and starts each activity the current screen
 * asks for, until none is pending. It then lets background work land for 1.5 seconds, writes a
 * screenshot to target/start-screen.png and prints the visible texts. Native graphics mode makes
 * the screenshot draw real pixels.
 */
package cn.com.melnetia.asm;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The host start command (see README): starts the app from the manifest's launcher as a device would, follows the
 * screens it opens by itself, saves a screenshot of the screen reached and prints the texts shown on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Host.start(launch);
        // nextStarted consumes one intent per call, and each newly started screen becomes the one
        // checked next.
        for (Intent next = Host.nextStarted(screen); next != null; next = Host.nextStarted(screen)) {
            screen = Host.start(next);
        }
        Host.settle(1500);
        File shot = new File("target/start-screen.png");
        Host.screenshot(screen, shot);
        System.out.println("Screen reached: " + screen.getClass().getName() + " (screenshot: " + shot.getAbsolutePath() + ")");
        for (String text : Host.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
