/*
 * Converts dp to whole pixels, rounded to nearest: 2.5 dp at density 1.5 gives 3.75 + 0.5, which
 * is 4.
 */
package com.ad.adcoresdk.tools;

import android.content.Context;

public class ScaleUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
