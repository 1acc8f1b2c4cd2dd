/*
 * Shows one of two fixed web pages in a WebView, picked by the integer "url" extra, under a
 * matching title, with a back button that closes the screen. onCreate reads the extra, inflates
 * the layout, then runs findViews before initViews, because initViews uses the title and back
 * views that findViews looks up.
 */
package com.ad.adcoresdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ad.adcoresdk.R;

public class PrivacyActivity extends AppCompatActivity {
    WebView txtInformtation;
    TextView txtTitle;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which selects the user agreement page, as does any value other
        // than 1.
        int intExtra = getIntent().getIntExtra("url", 0);
        setContentView(R.layout.activity_privacy);
        findViews();
        initViews(intExtra);
    }

    private void findViews() {
        imgBack = findViewById(R.id.ic_back);
        txtTitle = findViewById(R.id.title_privacy);
    }

    private void initViews(int intExtra) {
        txtInformtation = findViewById(R.id.txtInformtation);
        String url;
        // Only 1 selects the privacy policy page and its title.
        if (intExtra == 1) {
            url = "http://privacy-host.example/privacy.html";
            txtInformtation.loadUrl(url);
            txtTitle.setText("隐私政策");
        } else {
            url = "http://privacy-host.example/UserAgreement.html";
            txtInformtation.loadUrl(url);
            txtTitle.setText("用户协议");
        }
        txtInformtation.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                // Returning true tells the WebView the link was handled by the loadUrl call above.
                return true;
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.this.finish();
            }
        });
    }
}
