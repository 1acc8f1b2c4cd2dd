/*
 * Receives the consent dialog's answer: onAgree or onRefuse for each button press.
 */
package com.ad.adcoresdk.tools;

public interface PrivacyDialogCallback {

    void onAgree();

    void onRefuse();
}
