// Stand-in for the ad service's callback interface, which the project does not hold.
package com.ad.adcoresdk.module;

import android.view.View;

public interface AdCallBack {
    void onShow(View adView, int adType);

    void onClick(View view, int adType);

    void onError(int code, String msg);

    void onLoaded();

    void onClose();

    void onSkip();
}
