/*
 * Drives the engine entry point Event.SendEventToNative. A channel id query and an unknown id
 * answer directly. showInterstitial, sent from a separate thread, must reach MainActivity's
 * handler. It must show an ad only when the stored probability allows one.
 */
package com.raldarex.fruit;

import static com.raldarex.fruit.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import control.ControlServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void channelIdAndUnregisteredEvents() {
        assertEquals("413", Event.SendEventToNative("getChannelId", ""));
        // An id without a registered handler must answer empty.
        assertEquals("", Event.SendEventToNative("noSuchEvent", "data"));
    }

    private static void engineSends(String eventId) throws InterruptedException {
        Thread engine = new Thread(() -> Event.SendEventToNative(eventId, "level1"));
        engine.start();
        // join, then idle, runs the Runnable the handler posted with runOnUiThread, so any ad is
        // in the container when engineSends returns.
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine calls from its own thread; the ad is drawn with the control answer's probability. */
    @Test
    public void interstitialEventShowsAdInMainActivity() throws Exception {
        AppStart.startControl();
        ControlServer.statistics.clear();
        ViewGroup container = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.ad_container);
        // canPlayAdv draws 0 to 99, so probability 0 loses every draw and 100 wins every draw,
        // making both outcomes certain.
        SplashActivity.interstitialProbability = 0;
        engineSends("showInterstitial");
        assertEquals(0, container.getChildCount());
        SplashActivity.interstitialProbability = 100;
        engineSends("showInterstitial");
        assertEquals(1, container.getChildCount());
        // The SHOW report goes out on its own thread, so the test waits for ControlServer to
        // record it.
        assertTrue(await(() -> ControlServer.statistics.stream().anyMatch(
                params -> "INTERSTITIAL".equals(params.get("adv")) && "SHOW".equals(params.get("event")))));
    }
}
