// Stand-in for the ad service, which is not rebuilt here: every ad is a placeholder view that
// reports its show and clicks, and closes itself after a few seconds.
package com.ad.adcoresdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ad.adcoresdk.module.AdCallBack;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean adReady;

    public static AdManager getInstance() {
        return instance;
    }

    /** An ad is ready at once: message 100 tells the handler to show it. */
    public void init(Activity activity, Handler handler) {
        adReady = true;
        handler.sendEmptyMessage(100);
    }

    public boolean hasAd() {
        return adReady;
    }

    public void showAd(final int adType, Activity activity, final AdCallBack callback, final ViewGroup container,
                       int x, int y) {
        adReady = false;
        Log.i("AdManager", "stand-in ad " + adType + " shown in " + activity.getLocalClassName());
        final TextView adView = new TextView(activity);
        adView.setText("AD " + adType);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(230, 120, 0));
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(v, adType);
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                adType == 1 ? 150 : ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onLoaded();
        callback.onShow(adView, adType);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                callback.onClose();
            }
        }, 3000);
    }
}
