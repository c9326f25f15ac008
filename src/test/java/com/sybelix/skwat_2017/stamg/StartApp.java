package com.sybelix.skwat_2017.stamg;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the app in its host: Robolectric builds and starts StartActivity, and this prints what it shows.
// Run by `mvn -q test -Dtest=StartApp` (README); the tests use its helpers.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    // Delivers what arrives on the main looper for up to five seconds, until a dialog shows.
    static AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void run() throws InterruptedException {
        StartActivity activity = start();
        System.out.println("Start screen: button " + ((Button) activity.findViewById(R.id.btnStart)).getText());
        AlertDialog dialog = awaitDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            System.out.println("OK opens " + shadowOf(activity).getNextStartedActivity().getData());
        }
    }
}
