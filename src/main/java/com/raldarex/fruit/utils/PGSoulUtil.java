package com.raldarex.fruit.utils;

import android.app.Activity;
import android.view.View;

import java.util.Random;

public class PGSoulUtil {
    private static final Random random = new Random();

    public static void hideNavigationBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Draws once: true with the given chance in percent, so 0 never plays and 100 always does.
     */
    public static boolean canPlayAdv(int percent) {
        return random.nextInt(100) < percent;
    }
}
