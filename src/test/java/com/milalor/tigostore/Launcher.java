/*
 * Opens up to six screens in a row. Each screen is built with Robolectric from the intent the
 * previous one started, given time to load, and saved as an image. awaitNext returns that intent,
 * and the walk stops when a screen starts nothing. The shot counter is shared across the run, so
 * the file names keep the order in which the screens were seen. NATIVE graphics mode lets draw
 * produce real pixels.
 */
package com.milalor.tigostore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.milalor.juvomobilecore.R;
import com.milalor.juvomobilecore.ui.activity.account.SignInOrUpPhoneNumberActivity;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.StoreBackend;

/**
 * Starts the app as a user would, against the backend stand-in: opens the manifest's launcher
 * activity and follows the screens the app opens, signing in with a number the stand-in knows,
 * and writes a PNG of each screen to target/screens/ (the home with each of its tabs). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Typed into the phone field exactly as written, space included.
     */
    private static final String NUMBER = "5555 1234";
    private final File screens = new File("target/screens");
    /**
     * Prefix of the next image file: the first shot of SalesActivity becomes
     * "01-SalesActivity.png".
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Starts from the backend's data file, with no changes left by earlier tests.
        StoreBackend.shared().reset();
        screens.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry; if it is null, no screen is opened.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 0; next != null && screen < 6; screen++) {
            // Loads the activity class named in the intent; asSubclass fails if it is not an
            // Activity. visible() attaches the window so the decor view has a size to draw.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            settle();
            save(activity);
            // The home gets a second shot after its balance amount is tapped.
            if (activity instanceof SalesActivity) {
                activity.findViewById(com.milalor.tigoshop.gt.R.id.balance_amount).performClick();
                settle();
                save(activity);
            }
            // Signing in makes the app start the next screen, which awaitNext then picks up.
            if (activity instanceof SignInOrUpPhoneNumberActivity) {
                ((EditText) activity.findViewById(R.id.phone_number_field)).setText(NUMBER);
                activity.findViewById(R.id.submit_button).performClick();
            }
            next = awaitNext(activity);
        }
    }

    /**
     * Tries up to 300 times, each with at least 20 ms of real sleep and 500 ms of looper time.
     * peek leaves the start queued until get takes it. Returns null when nothing was started.
     */
    private Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            settle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void settle() throws InterruptedException {
        // The real sleep lets work off the main thread move on. idleFor then runs the main-looper
        // tasks that fall due within 500 ms of its clock.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out window; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
