/*
 * One shared instance keeps a map from event id to handler, filled by register. Callers must check
 * hasEventId before distributeEvent, which calls the handler without a null check and throws
 * NullPointerException for an id that has none. The static senders build form parameters and add
 * channel, version and the device id remembered by the last sendLoginStatis. They then POST these
 * on a new thread to the statistics address, which the system property statis.url overrides.
 */
package com.raldarex.fruit.adv;

import com.raldarex.fruit.BuildConfig;
import com.raldarex.fruit.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands engine events to the handlers registered for them and sends statistics to the server.
 */
public class AdvEvent {

    public interface EventHandler {
        void onEvent(String eventData);
    }

    public static final String statisUrl = "https://control-host.example/1.0/1.0.0/statis_prd.php";
    private static final AdvEvent instance = new AdvEvent();
    /**
     * Set only by sendLoginStatis. Reports sent before it carry a null deviceId, which HttpUtils
     * writes as the text null through String.valueOf.
     */
    private static String deviceId;
    /**
     * A concurrent map, because handlers are registered on the UI thread while events arrive from
     * the engine's thread. A null id or handler makes register throw.
     */
    private final Map<String, EventHandler> handlers = new ConcurrentHashMap<>();

    public static AdvEvent getInstance() {
        return instance;
    }

    public String getChannelId() {
        return BuildConfig.CHANNELID;
    }

    public void register(String eventId, EventHandler handler) {
        handlers.put(eventId, handler);
    }

    public boolean hasEventId(String eventId) {
        return handlers.containsKey(eventId);
    }

    public void distributeEvent(String eventId, String eventData) {
        handlers.get(eventId).onEvent(eventData);
    }

    public static void sendLoginStatis(String deviceId) {
        AdvEvent.deviceId = deviceId;
        Map<String, String> params = new HashMap<>();
        params.put("event", "login");
        sendStatis(params);
    }

    public static void sendAdvStatis(AdvType advType, AdvEventType eventType) {
        Map<String, String> params = new HashMap<>();
        // Events and ad kinds are sent as enum constant names, such as SHOW and INTERSTITIAL,
        // which the tests match exactly.
        params.put("event", eventType.name());
        params.put("adv", advType.name());
        sendStatis(params);
    }

    /**
     * The POST blocks, so it runs on its own thread.
     */
    private static void sendStatis(final Map<String, String> params) {
        params.put("ch", BuildConfig.CH);
        params.put("version", BuildConfig.VERSION_NAME);
        params.put("deviceId", deviceId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The address is read anew for each report, so setting statis.url redirects later
                // reports; the response is ignored.
                HttpUtils.submitPostData(System.getProperty("statis.url", statisUrl), params, "utf-8");
            }
        }).start();
    }
}
