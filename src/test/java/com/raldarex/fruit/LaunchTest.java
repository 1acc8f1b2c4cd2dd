/*
 * Launches the real launcher activity against ControlServer, whose row for this build's ch is
 * reset before each test. The row has five comma-separated fields, which ControlServer answers as
 * Splash, Banner, Interstitial, RewardVideo and PrivacyDialog. The tests cover the splash ad
 * leading to MainActivity with its reports, the consent dialog shown only until agreed, an answer
 * without switches, a malformed row or unreachable server, denied permissions, and how a
 * permission answer reaches callbacks.
 */
package com.raldarex.fruit;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.raldarex.fruit.AppStart.await;
import static com.raldarex.fruit.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.raldarex.fruit.utils.MyEasyPermissions;

import control.ControlServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // startControl also resets control.url, which badSwitchOrServerDownShowsConsentDialog
        // points at an unreachable address.
        AppStart.startControl();
        ControlServer.switches.setProperty(BuildConfig.CH, "100,100,100,100,0");
        // Cleared so that received only sees reports from the current test.
        ControlServer.statistics.clear();
    }

    private static boolean started(Class<?> activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each check looks at a new
        // start.
        return next != null && next.getComponent().getClassName().equals(activity.getName());
    }

    /** Whether the stand-in received this report from this app and device. */
    private static boolean received(String event, String adv) {
        // A null adv matches reports without an adv key, such as the login report.
        return ControlServer.statistics.stream().anyMatch(params -> event.equals(params.get("event"))
                && Objects.equals(adv, params.get("adv")) && "device-1".equals(params.get("deviceId"))
                && BuildConfig.CH.equals(params.get("ch")) && BuildConfig.VERSION_NAME.equals(params.get("version")));
    }

    @Test
    public void launchShowsSplashAdThenMain() throws Exception {
        ViewGroup container = launch(PERMISSION_GRANTED).findViewById(R.id.splash_container);
        assertTrue(await(() -> container.getChildCount() == 1));
        // The click sends CLICK. The 3 s of looper time then let the AdManager used in tests
        // remove its ad after its 3000 ms delay, before MainActivity is expected.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(started(MainActivity.class));
        assertTrue(await(() -> received("login", null) && received("REQUEST", "SPLASH")
                && received("SHOW", "SPLASH") && received("CLICK", "SPLASH")));
    }

    @Test
    public void consentDialogOnlyUntilAgreed() throws Exception {
        ControlServer.switches.setProperty(BuildConfig.CH, "100,100,100,100,1");
        ViewGroup container = launch(PERMISSION_GRANTED).findViewById(R.id.splash_container);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialogCertain is the agree button, as PrivacyTest shows; only after it may the splash ad
        // appear.
        dialog.findViewById(R.id.dialogCertain).performClick();
        assertTrue(await(() -> container.getChildCount() == 1));

        // The second launch keeps the stored agreement, so no new dialog may open: the latest
        // dialog is still the first one.
        ViewGroup second = launch(PERMISSION_GRANTED).findViewById(R.id.splash_container);
        assertTrue(await(() -> second.getChildCount() == 1));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherResultOpensMainWithoutDialogOrAd() throws Exception {
        // Without a row ControlServer answers result 1; the app must go straight to MainActivity
        // with no dialog or ad.
        ControlServer.switches.remove(BuildConfig.CH);
        ViewGroup container = launch(PERMISSION_GRANTED).findViewById(R.id.splash_container);
        assertTrue(await(() -> started(MainActivity.class)));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void badSwitchOrServerDownShowsConsentDialog() throws Exception {
        // A non-numeric first field, and later an unreachable control address, must each still
        // bring up the consent dialog; the second check asks for a dialog newer than the first.
        ControlServer.switches.setProperty(BuildConfig.CH, "x,100,100,100,0");
        launch(PERMISSION_GRANTED);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog first = ShadowDialog.getLatestDialog();
        System.setProperty("control.url", "http://127.0.0.1:1/getcontrol_prd.php");
        launch(PERMISSION_GRANTED);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != first));
    }

    @Test
    public void deniedPermissionsToastAndGoOn() throws Exception {
        ViewGroup container = launch(PERMISSION_DENIED).findViewById(R.id.splash_container);
        // Denied permissions give a toast, yet the splash ad still appears.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> container.getChildCount() == 1));
    }

    @Test
    public void permissionAnswerGivesOneCallback() {
        List<String> calls = new ArrayList<>();
        MyEasyPermissions.PermissionCallbacks callbacks = new MyEasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                calls.add("granted " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                calls.add("denied " + perms);
            }
        };
        // One granted and one denied permission give a single denied callback listing only b.
        MyEasyPermissions.onRequestPermissionsResult(1, new String[]{"a", "b"},
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}, callbacks);
        assertEquals(List.of("denied [b]"), calls);
    }
}
