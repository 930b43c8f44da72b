/*
 * Runs the Screen test through JUnitCore from a plain main method, prints each failure's trace and
 * exits with status 0 on success or 1 otherwise. Screen finds the launcher activity through the
 * package manager and lets the main looper run for two seconds. It then walks the view tree to
 * print each visible, non-empty TextView with its parent's class name. Finally it draws the decor
 * view into a PNG under target/start.
 */
package com.brivaria.mono.digital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the launcher activity under Robolectric the way Android starts it,
 * prints the text that the screen shows and writes a screenshot. It asserts nothing.
 */
public class Start {

    public static void main(String[] args) {
        // JUnitCore runs the nested class so the Robolectric runner sets up the Android
        // environment that main alone lacks.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status lets a calling script tell success from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes drawing produce real pixels, and the qualifiers fix the screen at 411
     * by 731 dp so each screenshot has the same size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp")
    public static class Screen {

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the manifest's launch intent rather than a fixed name;
            // asSubclass throws if it is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Two seconds of simulated time let delayed posts run before the screen is read.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen: " + launcher.getSimpleName());
            print(screen);

            // The bitmap matches the laid-out decor view; createBitmap throws if either size is 0.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/start/" + launcher.getSimpleName() + ".png").getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        }

        private static void print(View view) {
            // Returning here skips an invisible or gone view together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getParent().getClass().getSimpleName() + " > " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
