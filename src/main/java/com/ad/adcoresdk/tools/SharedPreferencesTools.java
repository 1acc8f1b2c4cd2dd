package com.ad.adcoresdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the consent dialog is still to be shown; it is until the user agrees.
 */
public class SharedPreferencesTools {
    private static final String KEY_SHOW_PRIVACY_DIALOG = "isShowPrivacyDialog";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("adcoresdk", Context.MODE_PRIVATE);
    }

    public static boolean getIsShowPrivacyDialog(Context context) {
        return getPreferences(context).getBoolean(KEY_SHOW_PRIVACY_DIALOG, true);
    }

    public static void setIsShowPrivacyDialog(Context context, boolean isShow) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_PRIVACY_DIALOG, isShow).apply();
    }
}
