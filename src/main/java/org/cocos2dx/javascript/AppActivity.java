/*
 * Hosts the Cocos2d-x game and drives its ads, analytics and exit flow from one activity whose
 * static fields are shared by static and instance methods alike. onCreate initialises the SDK
 * wrapper and analytics, creates the native, icon, banner and reward-video ad objects, then starts
 * two self-rescheduling main-thread timers (icon ads every 60 s, a second native ad every 30 s)
 * and a background thread that queries a lookup service for province and city. Requests arrive as
 * Message codes on the static handler, and ad results go back to the script through success_back,
 * which evaluates onGameCallBack on the GL thread. Native ads are split into load and show: load
 * listeners store the first returned data object in a static field, and show methods render
 * whatever was stored last. The showIcon flag and view visibility are toggled between showAd,
 * close buttons and onPause so the icon stays hidden while the main native ad is up.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sycy.fmltdz.nearme.gamecenter.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.ui.activity.PrivacyPolicyActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields hold ad objects, loaded ad data and inflated layouts so that static entry points
 * such as handler, showAd and success_back can reach them; all of these go through mActivity and
 * so need onCreate to have run first.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Assigned in onCreate before any ad object is built; static ad code passes it as the Context
     * and calls its instance methods through it.
     */
    public static AppActivity mActivity;

    private static final AppActivity single = new AppActivity();

    public static AppActivity getInstance() {
        return single;
    }

    /**
     * Replaced with a new instance on every loadInterstitialVideoAd call; the listener reads this
     * field to show the ad, so it refers to the newest request.
     */
    private static InterstitialVideoAd mInterstitialVideoAd;

    private String TAG = "zzzzzzzzzzzzzzzzzzzzz";
    /**
     * Created once in initDataVideo and reloaded after each play request through handler code 110.
     */
    private static RewardVideoAd mRewardVideoAd;
    /**
     * Feeds showAd: its listener in initData stores the first result in mINativeAdData.
     */
    private static NativeAdvanceAd mNativeAdvanceAd;
    private static NativeAdvanceAd mNativeAdvanceAd2;   //30秒原生广告
    /**
     * Icon-sized native ad; its listener fills mIconINativeAdData, which adPushTimer and
     * showNativeIcon read.
     */
    private static NativeAdvanceAd mIconNativeAdvanceAd;
    /**
     * Latest data delivered to mNativeAdvanceAd's listener; stays null until a load succeeds, and
     * showAd attaches nothing while it is null or no longer valid.
     */
    private static INativeAdvanceData mINativeAdData;

    private static INativeAdvanceData mIconINativeAdData;

    private static INativeAdvanceData mINativeAdData2;
    /**
     * Replaced by each initBanner call.
     */
    private BannerAd mBannerAd;
    /**
     * Container inside relativeLayout that the native ad data is bound to; hidden by showAd, its
     * close button and onPause.
     */
    private static NativeAdvanceContainer nativeAdvanceContainer;

    private static NativeAdvanceContainer nativeAdvanceContainer2; //30秒原生广告


    /**
     * Container inside rl_icon; the icon close button hides only this view, not rl_icon itself.
     */
    private static NativeAdvanceContainer nativeAdvanceIcon;

    /**
     * Starts true, so until get_Area's thread finishes, or when the lookup fails with IOException,
     * the region counts as open. Written by that background thread; in this class it is only read
     * for logging.
     */
    private boolean is_Open_Area = true;
    /**
     * Set true by initData2's listener after a load returns at least one item.
     */
    private boolean is_NativeAuto_Init = false;

    /**
     * Layout inflated by showNativeIcon; showAd hides it, and the close handlers and onPause show
     * it again.
     */
    private static RelativeLayout rl_icon;
    /**
     * Layout from the most recent showAd; detached from its parent before the next one is
     * inflated.
     */
    private static RelativeLayout relativeLayout;
    /**
     * Layout from the most recent showAd2, replaced the same way.
     */
    private static RelativeLayout relativeLayout2;



    /**
     * Created in onCreate after initData; every show method uses it to set texts and click
     * handlers.
     */
    private static AQuery mAQuery;
    /**
     * Banner container attached by initBanner; showAd hides it and onPause makes it visible again.
     * Stays null when isTime kept initBanner from running.
     */
    private LinearLayout ll_banner;
    /**
     * Pattern used by IsToday; the input must start with year-month-day then hour:minute, or parse
     * throws ParseException.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * True while the current time has not passed the launch minute. Computed once in onCreate and
     * never updated, so while true, loadAd, initBanner, the 30 s native loop and handler codes 99
     * and 111 skip native and banner ads for the activity's life.
     */
    private boolean isTime = false;  //   判断时间
    // 不展示广告的省份和城市
    String[] noAdAreas = {"重庆", "广州市", "深圳市", "厦门市", "北京", "上海", "南京市", "东莞市", "杭州市", "西安市", "武汉市", "合肥市", "成都市","广东省","江苏省"};
    /**
     * Order matters: mActivity must be set before initData, which builds ads with it as Context;
     * initData must precede loadAd, which does nothing on a null ad; ImageLoader and mAQuery must
     * exist before a timer or message reaches a show method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An instance that is not the task root returns here without initialising anything;
        // onDestroy makes the same check, so SDKWrapper.onDestroy only follows an instance that
        // ran init.
        if(!isTaskRoot()){
            return;
        }

        SDKWrapper.getInstance().init(this);
        mActivity = this;

        // Only asks for missing permissions and does not wait for the answer, so startup continues
        // while the system dialog is up.
        checkAndRequestPermission();
        renoResize();

        // 上线时间之前不加载原生和横幅广告
        try {
            // If parsing fails, isTime stays false and ads load as if the launch time had passed.
            isTime = IsToday("2023-12-11 19:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        /**
         * 友盟
         */
        UMConfigure.init(this, " ", "oppo", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        // initData creates mNativeAdvanceAd first, so the load here preloads the ad that the
        // first native ad request shows.
        initData();
        if (!isTime) {
            loadAd();
            initBanner();
        }


        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Sets up the 30 s native ad; nothing loads it here, only loopShowNative does.
        initData2();
        mAQuery = new AQuery(this);
        // The reward video is created and its first load requested at startup, so a later handler
        // code 110 can play it once the SDK reports it ready.
        initDataVideo();
        loadVideo();
        // Both timers build a Handler on this thread, so their runnables and the UI work they do
        // run on the main thread.
        adPushTimer();
        loopShowNative();
        get_Area();
    }


    /**
     * Runs the lookup on a new thread because checkOpenArea makes blocking HTTP requests, which
     * Android rejects on the main thread.
     */
    void get_Area() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                is_Open_Area = checkOpenArea();
                Log.e("get_Area", "is_Open_Area: " + is_Open_Area);
            }
        }).start();

    }







    /**
     * Each tick requests the 30 s ad and then calls showAd2, which renders whatever
     * mINativeAdData2 holds at that moment. The tick reschedules itself only while isTime is
     * false; since isTime never changes after onCreate, a true value ends the loop after its first
     * 30 s delay.
     */
    public void loopShowNative() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isTime) {
                    Log.e("loopShowNative", "是否开放地区： " + is_Open_Area);
                    Log.e("loopShowNative : ", "显示轮播原生");
                    loadAd2();
                    showAd2();
                    loopShowNative();
                }

            }
        }, 30000); //30s循环一次
    }

    /**
     * Returns false only when the returned province or city exactly equals an entry in
     * noAdAreas. A missing key yields null, which never matches. An IOException also yields true,
     * so a failed lookup counts as open. A JSONException is rethrown unchecked and ends the
     * calling thread with an uncaught exception.
     */
    public boolean checkOpenArea() {  //屏蔽广告
        try {
            mActivity.getAddress();
            // Each getAddress call is its own HTTP request, and this method makes three of them.
            String result = getAddress();
            // The body must be a JSON object whose data field is itself an object; getString
            // returns values as text, so data is parsed a second time to read province and city.
            String data = getString(result, "data");
            String province = getString(data, "province");
            String city = getString(data, "city");
            Log.e(TAG, "MoreGame: "+ getAddress() );
            Log.e(TAG, "MoreGame: " + province + "       " + city);
            // Matching is exact string equality, so a name with a suffix added or missing does not
            // match its entry; the first match ends the scan with false.
            for (int i = 0; i < noAdAreas.length; i++) {
                if (noAdAreas[i].equals(province) || noAdAreas[i].equals(city)) {
                    Log.e(TAG, "Native: 不弹广告");
                    return false;
                }
            }
            Log.e(TAG, "Native: 弹广告" );
            return true;
        } catch (IOException e) {
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Reads the whole body and joins the lines without separators. getInputStream throws
     * IOException for error status codes. The streams are closed and the connection is released
     * whether or not reading completes.
     */
    private String getAddress() throws IOException {
        // The lookup address is a setting, so a run can point it at another server.
        URL url = new URL(System.getProperty("region.lookup.url", "https://ipinfo.example/getIp"));

        // openConnection only prepares the request; getInputStream below performs it.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream is = connection.getInputStream();
             InputStreamReader isr = new InputStreamReader(is,"UTF-8");
             BufferedReader br = new BufferedReader(isr)) {
            StringBuffer buffer = new StringBuffer();
            String line;
            while((line = br.readLine()) != null){
                buffer.append(line);
            }
            return buffer.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Parses str afresh on every call and throws JSONException if it is not a JSON object. A
     * nested object value comes back as its JSON text, which is what lets checkOpenArea parse data
     * again.
     */
    public String getString(String str,String key) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        Log.e(TAG, "getString: " + jsonObject );
        return jsonObject.optString(key,null);//第二个参数为对应的key的value为null时返回的值
    }




    /**
     * 判断是否尚未到达指定时间（精确到分钟），未到达或正好为该分钟时返回true，否则返回false
     */
    public boolean  IsToday(String startTime) throws ParseException
    {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Log.e("TAG", "IsToday: " + predate );

        Calendar cal = Calendar.getInstance();
        Date date = sdf.parse(startTime);
        Log.e("TAG", "IsToday: " + date );
        cal.setTime(date);

        // Fields are compared from year down to minute. Example with a 19:00 target on the current
        // day: at 18:59, diffDay 0 and diffHour 1 give true; at 19:00, diffMinute 0 gives true; at
        // 19:01, diffMinute -1 gives false; at 20:30, diffHour -1 gives false. A target in a later
        // calendar year returns true whatever the day.
        if(cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR)))
        {
            // DAY_OF_YEAR differences are comparable here only because the year check above
            // guarantees both dates share a year.
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) -pre.get(Calendar.DAY_OF_YEAR);
            int diffHour = cal.get(Calendar.HOUR_OF_DAY) -pre.get(Calendar.HOUR_OF_DAY);
            int diffMinute = cal.get(Calendar.MINUTE) -pre.get(Calendar.MINUTE);

            if(diffDay==0) {
                if (diffHour == 0) {
                    if (diffMinute >= 0) {
                        return true;
                    }
                } else if (diffHour > 0) {
                    return true;
                }
            }else if(diffDay>0){
                return true;
            }
        }else if(cal.get(Calendar.YEAR) > (pre.get(Calendar.YEAR))){
            return true;
        }


        return false;
    }







    /**
     * Every 60 s, while showIcon is true, requests a fresh icon ad and shows the icon if
     * mIconINativeAdData has already been filled by some successful load. It reschedules itself
     * whether or not showIcon is true, so the cycle never ends; showAd only makes ticks skip their
     * work.
     */
    public void adPushTimer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showIcon) {
                    loadIconAd();
                    if (mIconNativeAdvanceAd != null && mIconINativeAdData != null) {
                        showNativeIcon();
                    }
                }
                adPushTimer();
            }
        }, 60 * 1000);
    }


    /**
     * Every call inflates and stores a new rl_icon. The previous layout is removed from the
     * screen.
     */
    public void showNativeIcon() {
        // Hiding the old container and detaching the old layout keeps at most one icon layout from
        // this method on screen.
        if (nativeAdvanceIcon != null) {
            nativeAdvanceIcon.setVisibility(View.GONE);
        }
        if (rl_icon != null && rl_icon.getParent() != null) {
            ((ViewGroup) rl_icon.getParent()).removeView(rl_icon);
        }
        rl_icon = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.dialog_native_min, null);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        iconParams.gravity = (Gravity.RIGHT | Gravity.CENTER);


        ImageView iv_icon = rl_icon.findViewById(R.id.iv_icon);
        ImageView iv_close = rl_icon.findViewById(R.id.iv_close_Icon);
        nativeAdvanceIcon = rl_icon.findViewById(R.id.native_ad_icon);

        // The image is drawn only for valid data, while binding and attaching below check only for
        // non-null data.
        if (mIconINativeAdData != null && mIconINativeAdData.isAdValid()) {
            //加载并渲染广告图片
            if (mIconINativeAdData.getImgFiles() != null && mIconINativeAdData.getImgFiles().size() > 0) {
                showImage(mIconINativeAdData.getImgFiles().get(0).getUrl(), iv_icon);
            }
        }


        mAQuery.id(iv_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdvanceIcon.setVisibility(View.GONE);
            }
        });

        // With null data the new rl_icon is inflated but never added, and the getParent check in
        // the next call then skips removing it.
        if (mIconINativeAdData != null) {
            //设置广告互动监听器
            mIconINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {}
                @Override
                public void onClick() {}
                @Override
                public void onError(int i, String s) { }
            });
            //将广告内容的信息与自渲染用的布局相绑定
            List<View> clickViewList = new ArrayList<>();
            // Both the container and the image are registered as click targets with the SDK.
            clickViewList.add(nativeAdvanceIcon);
            clickViewList.add(iv_icon);

            mIconINativeAdData.bindToView(mActivity, nativeAdvanceIcon, clickViewList);
            addContentView(rl_icon, iconParams);
        }

    }

    // 原生广告展示时不显示图标广告
    private boolean showIcon = true;


    /**
     * Collects the phone-state and external-storage permissions not yet granted and requests them
     * together with request code 1; before API 23 it does nothing, since those releases grant
     * permissions at install.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (lackedPermission.size() != 0) {
                String[] requestArr = new String[lackedPermission.size()];
                lackedPermission.toArray(requestArr);
                requestPermissions(requestArr, 1);
            }
        }
    }


    /**
     * On API 28 and later, lays content out full screen and into the display cutout along the
     * short edges; older releases are left unchanged.
     */
    public void renoResize() {
        /**
         * 解决刘海屏 使得适配成功
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }


    /**
     * The listener's only effect on the game is success_back("110") when playback completes; both
     * failure callbacks show the same toast and other events are ignored.
     */
    private void initDataVideo() {
        mRewardVideoAd = new RewardVideoAd(this, "YOUR_REWARD_VIDEO_POS_ID" /* 资源位id */, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {

            }

            @Override
            public void onReward(Object... objects) {
            }

            @Override
            public void onAdFailed(String s) {
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.e("rewardVideo", "onAdFailed: " + code + message);
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick(final long playTime) {
                // 用户点击广告后触发，回传点击时的时间点
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayClose(final long playTime) {
            }

            @Override
            public void onVideoPlayComplete() {
                //观看完毕回调
                success_back("110");
            }

            @Override
            public void onVideoPlayError(final String errorMsg) {
            }

            @Override
            public void onLandingPageOpen() {
                // 用户触发广告跳转后页面的打开
            }

            @Override
            public void onLandingPageClose() {
                // 跳转后的页面关闭
            }
        });
    }
    /**
     * Requests a reward video with a 3000 ms fetch timeout; depends on initDataVideo having
     * created mRewardVideoAd.
     */
    private static void loadVideo() {

        RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mRewardVideoAd.loadAd(params);
    }

    /**
     * Shows only when the SDK reports the video ready; otherwise the call does nothing and the
     * game gets no callback.
     */
    private static void playVideo() {
        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        }
    }








    /**
    发起广告请求，加载广告数据
     **/
    public static  void loadAd() {
        // The null check covers calls before initData has run.
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.loadAd();
        }
    }
    public static  void loadIconAd() {
        if (mIconNativeAdvanceAd != null) {
            mIconNativeAdvanceAd.loadAd();
        }
    }

    /**
     加载数据成功后，展示广告
     **/
    public static void showAd(){
        // Setting showIcon false makes adPushTimer skip icon work until a close button or onPause
        // sets it back. The banner, icon and old container are hidden even when there is no valid
        // data, in which case no native ad appears and those stay hidden.
        mActivity.showIcon = false;
        if(mActivity.ll_banner != null){
            mActivity.ll_banner.setVisibility(View.GONE);
        }
        if (rl_icon != null) {
            rl_icon.setVisibility(View.GONE);
        }
        if (nativeAdvanceContainer != null) {
            nativeAdvanceContainer.setVisibility(View.GONE);
        }
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }
        // A new layout per call; the old one was detached just above, so repeated calls do not
        // stack layouts.
        relativeLayout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_native, null);


        ImageView iv_img = relativeLayout.findViewById(R.id.img_iv);
        ImageView iv_logo = relativeLayout.findViewById(R.id.logo_iv);
        Button bn_click = relativeLayout.findViewById(R.id.click_bn);
        TextView tv_title = relativeLayout.findViewById(R.id.title_tv);
        TextView tv_desc = relativeLayout.findViewById(R.id.desc_tv);
        ImageView iv_close = relativeLayout.findViewById(R.id.close_iv);


        nativeAdvanceContainer = relativeLayout.findViewById(R.id.native_ad_container);

        // Only valid data is rendered and attached; otherwise the fresh layout is never added to
        // the screen.
        if (mINativeAdData != null && mINativeAdData.isAdValid()) {
            //加载并渲染广告图片
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), iv_img);
            }
            //加载并渲染广告logo
            if (mINativeAdData.getLogoFile() != null) {
                showImage(mINativeAdData.getLogoFile().getUrl(), iv_logo);
            }
            //加载并渲染广告标题
            mAQuery.id(tv_title).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            //加载并渲染广告描述
            mAQuery.id(tv_desc).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");

            mAQuery.id(iv_close).clicked(new View.OnClickListener() {
                // Closing restores the icon and calls initBanner, which replaces the hidden banner
                // container with a new one and a new BannerAd.
                @Override
                public void onClick(View v) {
                    nativeAdvanceContainer.setVisibility(View.GONE);
                    mActivity.showIcon = true;
                    mActivity.initBanner();
                    if (rl_icon != null) {
                        rl_icon.setVisibility(View.VISIBLE);
                    }
                };
            });

            mAQuery.id(bn_click).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");
            //设置广告互动监听器
            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                }
                @Override
                public void onClick() {
                }
                @Override
                public void onError(int i, String s) {
                }
            });
            //将广告内容的信息与自渲染用的布局相绑定
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(bn_click);
            clickViewList.add(nativeAdvanceContainer);
            mINativeAdData.bindToView(mActivity, nativeAdvanceContainer, clickViewList);


            // Width is 320 dp converted to pixels: 320 × density plus 0.2, formatted with no
            // decimals and parsed back. Example: density 2.75 gives 880.2, formatted "880", so 880
            // px; density 1.5 gives 480.2 and 480 px.
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            float density = dm.density;
            //320为设置场景容器的dpi宽度
            DecimalFormat df = new DecimalFormat("0");
            String result = df.format((float) (320 * density + 0.2));
            int width = Integer.parseInt(result);
            FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            nativeParams.gravity = Gravity.CENTER;


            mActivity.addContentView(relativeLayout, nativeParams);
        }

    }

    /**
     * Delegates to ImageLoader, which fetches the image and draws it into the view; needs the
     * configuration set in onCreate.
     */
    private static void showImage(String imageUrl, ImageView iv_image) {
        ImageLoader.getInstance().displayImage(imageUrl, iv_image);
    }

    /**
     * Static, so it builds both native ads with mActivity as Context and needs onCreate to assign
     * mActivity first. Each listener keeps only the first item of a non-empty result and ignores
     * empty or null lists, leaving earlier data in place.
     */
    private static void initData() {
        mNativeAdvanceAd = new NativeAdvanceAd(mActivity, "YOUR_NATIVE_POS_ID", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> nativeList) {
                if (nativeList != null && nativeList.size() > 0) {
                    mINativeAdData = nativeList.get(0);
                    Log.e("initData", "onAdSuccess: 加载原生广告成功");
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.e("initData", "onAdFailed: " + code + message);
            }
        });
        mIconNativeAdvanceAd = new NativeAdvanceAd(mActivity, " ", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> nativeList) {
                if (nativeList != null && nativeList.size() > 0) {
                    mIconINativeAdData = nativeList.get(0);
                    Log.e("initDataIcon", "onAdSuccess: 加载原生广告成功");
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.e("initDataIcon", "onAdFailed: " + code + message);
            }
        });
    }


    /**
     * Each call inflates a new banner container, centred at the bottom, in place of the one an
     * earlier call attached, and creates a new BannerAd. The ad view is attached before loadAd,
     * and if getAdView returns null nothing is attached.
     */
    private void initBanner() {
        // Relies on an existing ll_banner still being attached, which holds because each call
        // attaches it right after inflation and no other code detaches it.
        if (ll_banner != null) {
            ((ViewGroup) ll_banner.getParent()).removeView(ll_banner);
        }

        ll_banner = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_banner, null);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        bannerParams.gravity = (Gravity.BOTTOM | Gravity.CENTER);
        addContentView(ll_banner, bannerParams);

        mBannerAd = new BannerAd(this, " ");
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdFailed(String msg) {
                Log.e("BannerTag", "onAdFailed: " + msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Log.e("BannerTag", "onAdFailed: " + msg + code);
            }

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
            }
            @Override
            public void onAdClose() {
            }
        });
        View adView = mBannerAd.getAdView();

        if (adView != null) {
            ll_banner.addView(adView);
        }
        mBannerAd.loadAd();
    }



    /**
     * Each call builds a new interstitial and loads it; the ad shows itself from onAdReady, so one
     * call both fetches and displays. Finishing playback sends the same "110" result as the reward
     * video.
     */
    public static void loadInterstitialVideoAd() {
        Log.e("loadInterstitialVideoAd", "loadInterstitialVideoAd: ");
        mInterstitialVideoAd = new InterstitialVideoAd(mActivity
                , "YOUR_REWARD_VIDEO_POS_ID" //资源位id
                , new IInterstitialVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.e("loadInterstitialVideoAd", "onAdReady: ");
                mInterstitialVideoAd.showAd();
            }

            @Override
            public void onAdShow() {
                Log.e("loadInterstitialVideoAd", "onAdShow: ");
                Toast.makeText(mActivity, "观看完整视频领取奖励", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick() {
                // 用户点击广告后触发
                Log.e("loadInterstitialVideoAd", "onAdClick: ");
            }

            @Override
            public void onAdClose() {
                Log.e("loadInterstitialVideoAd", "onAdClose: ");
                // 用户点击关闭按钮后触发
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.e("loadInterstitialVideoAd", "onAdFailed: ");
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.e("loadInterstitialVideoAd", "onAdFailed: ");
                Toast.makeText(mActivity, "暂无视频广告资源", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onVideoPlayComplete() {
                Log.e("loadInterstitialVideoAd", "onVideoPlayComplete: ");
                // 视频播放完毕回调
                success_back("110");
            }
        });
        mInterstitialVideoAd.loadAd();
    }

    /**
     * Builds a script call such as onGameCallBack("110"); from argv and runs it on the GL thread,
     * where the script engine runs. argv is inserted without escaping, so it must contain no
     * double quote or backslash.
     */
    public static void success_back(final String argv) {
        final String jsCallStr = String.format("onGameCallBack(\"%s\");", argv);

        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                android.util.Log.d("SBSBSB", "runOnGLThread: "
                        + "jsCallStr == " + jsCallStr);
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });

    }






    /**
     * Created at class initialisation on that thread's looper. Each what code maps to one action,
     * codes 99 and 111 do the same thing, and codes not listed are only logged. Uses mActivity, so
     * messages must not arrive before onCreate.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("milibuy", "msg.what = " + msg.what);
            //handler 接受的消息都在这里

            if (msg.what == 10) {
                success_back("0");
            } else if (msg.what == 99) {
                // Loads and shows at once, so showAd renders whatever mINativeAdData already
                // holds.
                if (!mActivity.isTime) {
                    loadAd();
                    showAd();
                }
            } else if (msg.what == 110) {                   //视频
                // Plays if ready, then requests the next video so a later code 110 has one to
                // show.
                playVideo();
                loadVideo();
            } else if (msg.what == 111) {
                if (!mActivity.isTime) {
                    loadAd();
                    showAd();
                }
            } else if(msg.what == 300){
                GameCenterSDK.getInstance().jumpLeisureSubject();
            }else if(msg.what == 10086){
                Toast.makeText(
                        mActivity,
                        mActivity.getString(R.string.contant),
                        Toast.LENGTH_SHORT).show();

            }else if(msg.what == 500){
                Intent intent = new Intent(mActivity, PrivacyPolicyActivity.class);
                mActivity.startActivity(intent);
            }

        }
    };


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config asks for 5/6/5 bits of red, green and blue, no alpha, a 16-bit depth buffer
        // and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceview = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceview.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceview, this);
        return glSurfaceview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen resets ad state: showIcon true lets adPushTimer resume, the main
        // native container is hidden, and banner and icon are made visible, so on return the
        // player sees those rather than the native ad. The 30 s native container is left as it
        // was.
        showIcon = true;
        if (nativeAdvanceContainer != null) {
            nativeAdvanceContainer.setVisibility(View.GONE);
        }
        if (ll_banner != null) {
            ll_banner.setVisibility(View.VISIBLE);
        }
        if (rl_icon != null) {
            rl_icon.setVisibility(View.VISIBLE);
        }
        SDKWrapper.getInstance().onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!isTaskRoot()){
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    /**
     * Lifecycle and result callbacks are forwarded to SDKWrapper; onStart, onBackPressed,
     * configuration and instance-state calls forward before super, the rest after.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 按下键盘上返回按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a back press, repeat count 0, opens the exit flow, so
            // holding the key does not reopen it. The event still goes on to super, and exitGame
            // ends the whole process through AppUtil.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        AppUtil.exitGameProcess(mActivity);
                    }
                });

            }
        }

        return super.dispatchKeyEvent(event);
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {
                @Override
                public void exitGame() {
                    AppUtil.exitGameProcess(mActivity);
                }
            });
        }

        // Returns false for every key, the back key included, after starting the exit flow.
        return false;
    }


    //退出确认对话框点击事件
    DialogInterface.OnClickListener exitConfirmListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            // Only the positive button finishes the activity; the negative button just lets the
            // dialog close.
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };

    /**
     * setButton and setButton2 assign the positive and negative buttons, both handled by
     * exitConfirmListener; must run on the UI thread with mActivity set.
     */
    public void dialog_Exit() {
        //退出游戏
        AlertDialog exitDialog = new AlertDialog.Builder(mActivity).create();
        exitDialog.setTitle(mActivity.getString(R.string.system_prompt));
        exitDialog.setMessage(mActivity.getString(R.string.system_tip));
        exitDialog.setButton(mActivity.getString(R.string.system_ok), exitConfirmListener);
        exitDialog.setButton2(mActivity.getString(R.string.system_cancel), exitConfirmListener);
        exitDialog.show();
    }

    public static void loadAd2(){
        // Null-safe request for the 30 s native ad; its listener in initData2 stores the result in
        // mINativeAdData2.
        if(mNativeAdvanceAd2!=null){
            mNativeAdvanceAd2.loadAd();
        }
    }

    /**
     * Unlike showAd, this leaves the banner and the icon visible and does not change showIcon.
     * Each call inflates and attaches a new layout and removes the previous one.
     */
    public void showAd2(){
        if(nativeAdvanceContainer2!=null){
            nativeAdvanceContainer2.setVisibility(View.GONE);
        }
        if (relativeLayout2 != null && relativeLayout2.getParent() != null) {
            ((ViewGroup) relativeLayout2.getParent()).removeView(relativeLayout2);
        }
        relativeLayout2 = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.activity_native, null);


        ImageView iv_img = relativeLayout2.findViewById(R.id.img_iv);
        ImageView iv_logo = relativeLayout2.findViewById(R.id.logo_iv);
        Button bn_click = relativeLayout2.findViewById(R.id.click_bn);
        TextView tv_title = relativeLayout2.findViewById(R.id.title_tv);
        TextView tv_desc = relativeLayout2.findViewById(R.id.desc_tv);
        ImageView iv_close = relativeLayout2.findViewById(R.id.close_iv);


        nativeAdvanceContainer2 = relativeLayout2.findViewById(R.id.native_ad_container);

        // Same rendering and 320 dp width as showAd; only valid data is bound and attached.
        if (mINativeAdData2 != null && mINativeAdData2.isAdValid()) {
            //加载并渲染广告图片
            if (mINativeAdData2.getImgFiles() != null && mINativeAdData2.getImgFiles().size() > 0) {
                showImage2(mINativeAdData2.getImgFiles().get(0).getUrl(), iv_img);
            }
            //加载并渲染广告logo
            if (mINativeAdData2.getLogoFile() != null) {
                showImage2(mINativeAdData2.getLogoFile().getUrl(), iv_logo);
            }
            //加载并渲染广告标题
            mAQuery.id(tv_title).text(mINativeAdData2.getTitle() != null ? mINativeAdData2.getTitle() : "");
            //加载并渲染广告描述
            mAQuery.id(tv_desc).text(mINativeAdData2.getDesc() != null ? mINativeAdData2.getDesc() : "");

            mAQuery.id(iv_close).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAdvanceContainer2.setVisibility(View.GONE);
                    mActivity.showIcon = true;
                    // Calls initBanner on this activity, replacing the banner container just as
                    // showAd's close handler does.
                    initBanner();
                    if (rl_icon != null) {
                        rl_icon.setVisibility(View.VISIBLE);
                    }
                };
            });

            mAQuery.id(bn_click).text(mINativeAdData2.getClickBnText() != null ? mINativeAdData2.getClickBnText() : "");
            //设置广告互动监听器
            mINativeAdData2.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                }
                @Override
                public void onClick() {
                }
                @Override
                public void onError(int i, String s) {
                }
            });
            //将广告内容的信息与自渲染用的布局相绑定
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(bn_click);
            clickViewList.add(nativeAdvanceContainer2);
            mINativeAdData2.bindToView(mActivity, nativeAdvanceContainer2, clickViewList);


            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            float density = dm.density;
            //320为设置场景容器的dpi宽度
            DecimalFormat df = new DecimalFormat("0");
            String result = df.format((float) (320 * density + 0.2));
            int width = Integer.parseInt(result);
            FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            nativeParams.gravity = Gravity.CENTER;


            mActivity.addContentView(relativeLayout2, nativeParams);

            Log.e("原生2：","显示原生 2 End");
        }

    }
    /**
     * Same as showImage, used by showAd2.
     */
    private static void showImage2(String imageUrl, ImageView iv_image) {
        ImageLoader.getInstance().displayImage(imageUrl, iv_image);
    }
    /**
     * An instance method, unlike initData, because its listener sets the instance field
     * is_NativeAuto_Init; failed loads are ignored, leaving earlier data in place.
     */
    private  void initData2() {
        mNativeAdvanceAd2 = new NativeAdvanceAd(mActivity, "YOUR_NATIVE_POS_ID", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> nativeList) {
                if (nativeList != null && nativeList.size() > 0) {
                    mINativeAdData2 = nativeList.get(0);
                    Log.e("initData2", "onAdSuccess: 加载30s原生广告成功");
                    is_NativeAuto_Init = true;
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
            }
        });

    }

}
