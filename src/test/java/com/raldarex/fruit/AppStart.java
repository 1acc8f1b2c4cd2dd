package com.raldarex.fruit;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import control.ControlServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a start, in Robolectric: the control stand-in on this machine, the
 * application, the launcher activity named in the manifest with its permissions allowed, then each
 * screen the app asks for; it prints what opens. The tests share its steps.
 * Run alone: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static HttpServer control;

    /** Starts the control stand-in once and points the app's addresses at it. */
    static void startControl() throws Exception {
        if (control == null) {
            control = ControlServer.start(0);
        }
        String base = "http://127.0.0.1:" + control.getAddress().getPort() + "/1.0/1.0.0/";
        System.setProperty("control.url", base + "getcontrol_prd.php");
        System.setProperty("statis.url", base + "statis_prd.php");
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the launcher activity on a device with an id, and answers its permission request if it asks. */
    static Activity launch(int grantResult) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).getNextStartedActivity(); // the system's permission screen
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grantResult);
            if (grantResult == PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        return splash;
    }

    /** Runs what the app's threads post to the main looper until the condition holds, 5 s at most. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        startControl();
        System.out.println("screen: " + launch(PERMISSION_GRANTED).getLocalClassName());
        Dialog dialog = null;
        // 10 s of the app's clock, so that the ad closes and the flow settles.
        for (int i = 0; i < 100; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("screen: " + open(next).getLocalClassName());
            }
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.tv_title)).getText()
                        + "\n" + ((TextView) dialog.findViewById(R.id.tv_content)).getText());
            }
        }
    }
}
