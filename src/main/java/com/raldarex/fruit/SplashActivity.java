/*
 * Runs the launch sequence: hide the navigation bar, set the ad SDK channel and product, request
 * storage and phone-state permissions, then fetch ad switch settings from a control server on a
 * background thread. The response fills the static per-type probabilities and decides whether the
 * privacy dialog comes first. After that, requestSplashAdv either initialises AdManager with
 * mHandler or goes straight to MainActivity. mHandler shows the splash ad on message 100 and moves
 * on at 101. startNextActivity opens MainActivity and finishes this screen five seconds later.
 */
package com.raldarex.fruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.PrivacyDialog;
import com.ad.adcoresdk.tools.PrivacyDialogCallback;
import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.raldarex.fruit.adv.AdvEvent;
import com.raldarex.fruit.adv.AdvEventType;
import com.raldarex.fruit.adv.AdvType;
import com.raldarex.fruit.utils.DeviceIdUtil;
import com.raldarex.fruit.utils.HttpUtils;
import com.raldarex.fruit.utils.MyEasyPermissions;
import com.raldarex.fruit.utils.PGSoulUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告示例代码
 */
public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {
    /**
     * Host for the splash ad views; startNextActivity empties it before leaving.
     */
    private FrameLayout mSplashContainer;

    /**
     * Default control endpoint; a control.url system property replaces it at request time.
     */
    public static final String controlUrl = "https://control-host.example/1.0/1.0.0/getcontrol_prd.php";
    private static final String TAG = "---SplashActivity";
    /**
     * Static values filled from the SwitchControl response; they stay 0 until a successful
     * response is parsed, and splashProbability gates the splash ad.
     */
    public static int splashProbability, bannerProbability, interstitialProbability, rewardVideoProbability;

    /**
     * Bound to the main looper, so ad display and navigation run on the UI thread even when
     * messages are sent from other threads.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handleMessage: msg.what=" + msg.what);
            try {
                switch (msg.what) {
                    case 100://显示开屏广告
                        Log.e(TAG, "handleMessage: AppHandlerMsg.SHOW_FULL_AD");
                        // Shows the ad inside mSplashContainer; onError, onClose and onSkip each
                        // move on to MainActivity, while onShow and onClick only report
                        // statistics.
                        AdManager.getInstance().showAd(3, SplashActivity.this, new AdCallBack() {
                            @Override
                            public void onShow(View adView, int adType) {
                                Log.e(TAG, "AdCallBack: onShow");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.SHOW);
                            }

                            @Override
                            public void onClick(View view, int adType) {
                                Log.e(TAG, "AdCallBack: onClick");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.CLICK);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                Log.e(TAG, "AdCallBack: onError,code=" + code + ",message=" + msg);
                                startNextActivity();
                            }

                            @Override
                            public void onLoaded() {
                                Log.e(TAG, "AdCallBack: onLoaded");
                            }

                            @Override
                            public void onClose() {
                                Log.e(TAG, "AdCallBack: onClose");
                                startNextActivity();
                            }

                            @Override
                            public void onSkip() {
                                Log.e(TAG, "AdCallBack: onSkip");
                                startNextActivity();
                            }
                        }, mSplashContainer, 0, 0);
                        break;
                    case 101://跳转到主页面
                        Log.e(TAG, "handleMessage: AppHandlerMsg.GO_NEXT_PAGE");
                        startNextActivity();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                startNextActivity();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mSplashContainer = findViewById(R.id.splash_container);

        Log.e(TAG, "--- SplashActivity onCreate");
        //隐藏下方虚拟导航
        PGSoulUtil.hideNavigationBar(this);

        setSDKChannelAndProduct();//设置广告SDK的渠道和产品

        requestPermissions();//请求获取权限

        // Reports a login with the device id on each creation of this activity, whatever the
        // permission outcome.
        AdvEvent.sendLoginStatis(DeviceIdUtil.getDeviceId(this));
    }

    private void requestPermissions() {
        String[] permissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE",//内存卡写权限
                "android.permission.READ_PHONE_STATE"
        };
        // With both permissions already granted the control request starts at once; otherwise the
        // result arrives through the callbacks below with request code 10000.
        if (MyEasyPermissions.hasPermissions(this, permissions)) {
            Log.e(TAG, "-------have Permissions");
            getSplashAdvControl();
        } else {
            MyEasyPermissions.requestPermissions(SplashActivity.this, "", 10000, permissions);
        }
    }

    void setSDKChannelAndProduct() {
        ReadAssetsConfig.setKeyChannel(BuildConfig.yehuo_sdk_channel);
        ReadAssetsConfig.setKeyProduct(BuildConfig.yehuo_sdk_product);
    }

    /**
     * 向服务端请求开屏广告开关数据
     */
    private void getSplashAdvControl() {
        // The POST is network I/O and must stay off the main thread, so it runs on a new thread
        // and the dialog and ad setup are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("idg", "20200708");//固定值
                paramsMap.put("env", "PRD");//服务端环境
                paramsMap.put("version", BuildConfig.VERSION_NAME);//包版本号
                paramsMap.put("ch", BuildConfig.CH);//渠道号
                paramsMap.put("plf", "Android");//平台

                String url = System.getProperty("control.url", controlUrl);

                String advControl = HttpUtils.submitPostData(url, paramsMap, "utf-8");
                Log.e(TAG, "---------getSplashAdvControl:" + advControl);
                try {
                    // Expected shape: result "0" plus a SwitchControl string holding JSON with
                    // Splash, Banner, Interstitial and RewardVideo as integer strings and a
                    // PrivacyDialog field; any other result goes to MainActivity without ads.
                    JSONObject jo = new JSONObject(advControl);
                    if ("0".equals(jo.getString("result"))) {
                        JSONObject switchControlJo = new JSONObject(jo.getString("SwitchControl"));
                        splashProbability = Integer.parseInt(switchControlJo.getString("Splash"));
                        bannerProbability = Integer.parseInt(switchControlJo.getString("Banner"));
                        interstitialProbability = Integer.parseInt(switchControlJo.getString("Interstitial"));
                        rewardVideoProbability = Integer.parseInt(switchControlJo.getString("RewardVideo"));
                        String isShowDialog = switchControlJo.getString("PrivacyDialog");
                        // A PrivacyDialog value of "1" goes through the dialog step, while "0"
                        // requests the splash ad directly.
                        if ("1".endsWith(isShowDialog)) {
                            enablePrivacyDialog();
                            Log.i(TAG, "隐私政策开");
                        } else {
                            Log.i(TAG, "隐私政策关");
                            requestSplashAdv();
                        }
                    } else {
                        startNextActivity();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    enablePrivacyDialog();
                }
            }
        }).start();
    }

    /**
     * 请求开屏广告
     */
    private void requestSplashAdv() {
        // canPlayAdv decides from splashProbability; when it passes, AdManager.init receives
        // mHandler, whose cases 100 and 101 show the ad or move on.
        if (PGSoulUtil.canPlayAdv(splashProbability)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "requestSplashAdv: start");
                    AdManager.getInstance().init(SplashActivity.this, mHandler);
                    AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.REQUEST);
                }
            });
        } else {
            startNextActivity();
        }
    }

    /**
     * Called from the background thread, so it switches to the UI thread before building the
     * dialog.
     */
    private void enablePrivacyDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showPrivacyDialog();
            }
        });
    }

    private void startNextActivity() {
        // Ad views are removed before MainActivity is started so the splash container is left
        // empty.
        if (mSplashContainer.getChildCount() > 0) {
            mSplashContainer.removeAllViews();
        }
        Log.e(TAG, "startNextActivity");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        // Fade animations are looked up by name at run time; a missing name gives 0, which means
        // no animation.
        overridePendingTransition(getResourceId("alpha_in", "anim"),
                getResourceId("alpha_out", "anim"));

        // Finishing waits 5000 ms on the main looper, so this activity stays in the back stack for
        // five seconds after MainActivity opens.
        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                SplashActivity.this.finish();
                Log.e(TAG, "run:  SplashActivity.this.finish()");
            }
        }, 5000);
    }

    private void showPrivacyDialog() {
        Log.e(TAG, "showPrivacyDialog: AdManager.getInstance().hasAd()=" + AdManager.getInstance().hasAd());
        Log.e(TAG, "showPrivacyDialog: getIsShowPrivacyDialog=" + SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext()));
        // The dialog appears only when AdManager has no ad yet and the stored flag still asks for
        // it; once the user has agreed the flag is false, and later launches go straight to
        // requestSplashAdv.
        if (!AdManager.getInstance().hasAd() && SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
            Log.e(TAG, "showPrivacyDialog");
            // The application context serves strings, sizing and preferences, while this activity
            // hosts the dialog window.
            PrivacyDialog.showPrivacyDialog(getApplicationContext(), this, new PrivacyDialogCallback() {
                @Override
                public void onAgree() {
                    requestSplashAdv();
                }

                @Override
                public void onRefuse() {
                    // Refusing ends the whole process, not just this screen.
                    System.exit(0);
                }
            });
        } else {
            requestSplashAdv();
        }
    }


    /**
     * Returns 0 when no resource of that name and type exists in this package.
     */
    private int getResourceId(String key, String type) {
        return getResources().getIdentifier(key, type, getPackageName());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsGranted:" + requestCode);
        if (requestCode == 10000) {
            getSplashAdvControl();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsDenied:" + requestCode);
        Toast.makeText(SplashActivity.this, "获取权限失败", Toast.LENGTH_LONG).show();
        // Denial only shows a toast; the control request still runs, so startup goes on without
        // the permissions.
        if (requestCode == 10000) {
            getSplashAdvControl();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions接管权限处理逻辑
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
