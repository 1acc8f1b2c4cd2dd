/*
 * Shows the contact layout as a plain dialog. A click on its link view calls the listener's
 * openWebview, and the listener decides what opens. The listener must not be null, because the
 * click handler calls it without a check.
 */
package com.ad.adcoresdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.ad.adcoresdk.R;

/**
 * Contact dialog whose link hands over to the listener, which opens the user agreement.
 */
public class ContactDialog extends Dialog {
    private final OnPrivacyDialogListener listener;

    public interface OnPrivacyDialogListener {
        void openWebview();
    }

    public ContactDialog(Activity activity, OnPrivacyDialogListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact);
        // Dialog runs onCreate on the first show, so the link only exists, and gets its handler,
        // after show has been called.
        findViewById(R.id.tv_contact_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openWebview();
            }
        });
    }
}
