/*
 * Builds the consent dialog shown before ads start, plus a helper that creates a contact dialog.
 * showPrivacyDialog turns a text resource into two clickable blue links that open PrivacyActivity
 * with extra 1 or 2. It then shows a fixed-size dialog that the user cannot cancel, keeps the
 * navigation bar hidden, and reports the user's choice through the callback. Agreeing stores a
 * preference flag and closes the dialog; refusing only notifies the callback.
 */
package com.ad.adcoresdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ad.adcoresdk.R;
import com.ad.adcoresdk.activity.PrivacyActivity;

public class PrivacyDialog {

    /**
     * context supplies the string resource, pixel sizes and preferences, while activity inflates
     * the layout, themes the dialog and starts PrivacyActivity; callback must be non-null because
     * both buttons call it.
     */
    public static void showPrivacyDialog(Context context, Activity activity, final PrivacyDialogCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_style, null);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        // 文章内容
        String str = context.getString(R.string.privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent myIntent = new Intent(activity, PrivacyActivity.class);
                myIntent.putExtra("url", 1);
                activity.startActivity(myIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        };
        // 可点击文字的起始位置Index
        int paragraphStartIndex1 = 19;
        // 末尾位置Index
        int paragraphEndIndex1 = 25;
        // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either edge; an
        // offset past the string length makes setSpan throw.
        builder.setSpan(privacySpan, paragraphStartIndex1, paragraphEndIndex1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent myIntent = new Intent(activity, PrivacyActivity.class);
                myIntent.putExtra("url", 2);
                activity.startActivity(myIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        };

        // Characters 26 to 31 become the user agreement link, and extra 2 makes PrivacyActivity
        // load that page.
        builder.setSpan(agreementSpan, 26, 32,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(builder);

        title.setText("用户隐私保护协议");

        // 使用自定义View
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(view);
        // show() creates and displays the dialog, so its window exists for the calls below.
        final AlertDialog dialog = dialogBuilder.show();

        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each time the system bars reappear, the full immersive flag set is applied again so
        // navigation stays hidden while the dialog is up.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps do nothing, so the agree button is the only way this code closes
        // the dialog.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Size is fixed at 320 by 230 dp, converted to pixels for the window attributes.
        int width = ScaleUtils.dip2px(context, 320);
        int height = ScaleUtils.dip2px(context, 230);
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
        // A transparent window background lets the custom layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button dialogCertain = view.findViewById(R.id.dialogCertain);
        Button dialogCancel = view.findViewById(R.id.dialogCancel);
        dialogCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the callback, so later launches read false and skip
                // the dialog.
                SharedPreferencesTools.setIsShowPrivacyDialog(context, false);
                callback.onAgree();
                dialog.cancel();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRefuse();
            }
        });

    }

    /**
     * Contact对话框
     */
    public static ContactDialog showContactDialog(Context context, Activity activity) {
        // The listener starts PrivacyActivity without the url extra, so it reads 0 and shows the
        // user agreement page.
        ContactDialog contactDialog = new ContactDialog(activity, new ContactDialog.OnPrivacyDialogListener() {
            @Override
            public void openWebview() {
                Intent intent = new Intent(activity, PrivacyActivity.class);
                activity.startActivity(intent);
            }
        });
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title bar is turned off before the dialog is returned to the caller.
        return contactDialog;
    }

}
