/*
 * Hosts the ad container and, at creation, registers one AdvEvent handler for each of three engine
 * event ids. Each handler moves to the UI thread and calls showAdv. showAdv takes the probability
 * for its ad type and draws once. Only when the draw succeeds does it report REQUEST and ask
 * AdManager to fill mAdContainer. SHOW and CLICK are then reported from the ad callback.
 */
package com.raldarex.fruit;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.module.AdCallBack;
import com.raldarex.fruit.adv.AdvEvent;
import com.raldarex.fruit.adv.AdvEventType;
import com.raldarex.fruit.adv.AdvType;
import com.raldarex.fruit.utils.PGSoulUtil;

/**
 * The engine's screen. Its ad events are shown here, each with the probability that
 * SplashActivity stored from the control answer.
 */
public class MainActivity extends Activity {
    private static final String TAG = "---MainActivity";
    private FrameLayout mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAdContainer = findViewById(R.id.ad_container);
        // The numbers are the ad type codes handed to AdManager.showAd. Registering an id again
        // replaces its earlier handler, so a recreated activity takes over these events.
        registerAdvEvent("showBanner", 1, AdvType.BANNER);
        registerAdvEvent("showInterstitial", 2, AdvType.INTERSTITIAL);
        registerAdvEvent("showRewardVideo", 4, AdvType.REWARD_VIDEO);
    }

    /**
     * The engine sends events from its own thread, so the ad is shown on the main thread.
     */
    private void registerAdvEvent(String eventId, final int adType, final AdvType advType) {
        AdvEvent.getInstance().register(eventId, new AdvEvent.EventHandler() {
            @Override
            public void onEvent(String eventData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAdv(adType, advType);
                    }
                });
            }
        });
    }

    private void showAdv(int adType, final AdvType advType) {
        // Any AdvType other than BANNER and INTERSTITIAL falls to the reward-video probability.
        int probability = advType == AdvType.BANNER ? SplashActivity.bannerProbability
                : advType == AdvType.INTERSTITIAL ? SplashActivity.interstitialProbability
                : SplashActivity.rewardVideoProbability;
        // A failed draw returns silently with no statistic, so REQUEST counts only draws that won.
        if (!PGSoulUtil.canPlayAdv(probability)) {
            return;
        }
        AdvEvent.sendAdvStatis(advType, AdvEventType.REQUEST);
        AdManager.getInstance().showAd(adType, this, new AdCallBack() {
            @Override
            public void onShow(View adView, int adType) {
                AdvEvent.sendAdvStatis(advType, AdvEventType.SHOW);
            }

            @Override
            public void onClick(View view, int adType) {
                AdvEvent.sendAdvStatis(advType, AdvEventType.CLICK);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are only logged; no statistic is sent for them.
                Log.e(TAG, "AdCallBack: onError,code=" + code + ",message=" + msg);
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onSkip() {
            }
        }, mAdContainer, 0, 0);
    }
}
