/*
 * Robolectric tests for the consent screens. PrivacyActivity must choose its page and title from
 * the int extra url: 1 gives privacy, 2 or no extra gives the agreement. It must keep followed
 * links in its WebView and finish on back. The consent dialog's two linked spans must open
 * PrivacyActivity with url 1 and 2. Refusing must leave the dialog open, while agreeing closes it
 * and clears the stored flag. The contact dialog's link must open the page without an extra.
 */
package com.ad.adcoresdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ad.adcoresdk.R;
import com.ad.adcoresdk.activity.PrivacyActivity;
import com.raldarex.fruit.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own MainActivity, whose onCreate
     * also registers its engine events.
     */
    private final Activity activity = Robolectric.setupActivity(MainActivity.class);

    private PrivacyActivity openPage(Intent intent) {
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private void assertPage(PrivacyActivity page, String file, String title) {
        WebView web = page.findViewById(R.id.txtInformtation);
        // Only the end of the loaded address is checked, leaving open where the pages are served
        // from.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(file));
        assertEquals(title, ((TextView) page.findViewById(R.id.title_privacy)).getText().toString());
    }

    @Test
    public void pagesFollowTheUrlExtra() {
        assertPage(openPage(new Intent().putExtra("url", 1)), "/privacy.html", "隐私政策");
        assertPage(openPage(new Intent().putExtra("url", 2)), "/UserAgreement.html", "用户协议");
        // An intent without the extra must behave like url 2.
        PrivacyActivity page = openPage(new Intent());
        assertPage(page, "/UserAgreement.html", "用户协议");

        WebView web = page.findViewById(R.id.txtInformtation);
        // A true answer and the address then loaded in the same WebView show that links stay
        // inside the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://privacy-host.example/a.html"));
        assertEquals("http://privacy-host.example/a.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.ic_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void consentDialogLinksAndButtons() {
        List<String> calls = new ArrayList<>();
        PrivacyDialog.showPrivacyDialog(activity, activity, new PrivacyDialogCallback() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The spans are expected in text order: the privacy link carries url 1, the agreement link
        // url 2.
        int url = 1;
        for (String link : new String[]{"《隐私政策》", "《用户协议》"}) {
            // Takes the first span found from the link's start; the next check makes sure it
            // covers exactly that link text.
            ClickableSpan span = text.getSpans(text.toString().indexOf(link), text.length(), ClickableSpan.class)[0];
            assertEquals(link, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(content);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(url++, intent.getIntExtra("url", 0));
        }

        // Back, then refuse, must both leave the dialog showing. Since calls ends as only refuse
        // then agree, back must call neither callback.
        dialog.onBackPressed();
        dialog.findViewById(R.id.dialogCancel).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogCertain).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores false, so the dialog is not due at the next start.
        assertFalse(SharedPreferencesTools.getIsShowPrivacyDialog(activity));
        assertEquals(List.of("refuse", "agree"), calls);
    }

    @Test
    public void contactDialogLinkOpensAgreement() {
        // showContactDialog returns the dialog unshown. show is needed before findViewById, since
        // the layout is only set in onCreate.
        ContactDialog dialog = PrivacyDialog.showContactDialog(activity, activity);
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_contact_link).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // Without the url extra PrivacyActivity opens the agreement, as the first test checks.
        assertFalse(intent.hasExtra("url"));
    }
}
