/*
 * AppActivity runs under Robolectric here, with the ad service answering from AdStock's offers and
 * a RegionLookupServer behind the region lookup. launch() offers the ads, builds the manifest's
 * launcher activity through its whole start and drains the main looper so the posted ad answers
 * arrive. A test then either posts a message code to AppActivity.handler or moves the main
 * looper's clock forward. It reads the result from the overlays on android.R.id.content, from
 * toasts and dialogs, and from the log lines that ShadowLog keeps for the script bridge and
 * SDKWrapper.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.AdStock;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sycy.fmltdz.nearme.gamecenter.R;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.javascript.ui.activity.PrivacyPolicyActivity;
import org.cocos2dx.javascript.ui.view.PrivacyDialog;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import example.ipinfo.RegionLookupServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * A native ad in AdStock's field order: title, description, image URL, logo URL, button text.
     * The image checks compare against AD[2] and AD[3].
     */
    private static final String[] AD = {"Title", "Description", "file:///ads/img.png", "file:///ads/logo.png", "Play"};

    /**
     * Kept from the latest launch so that a test can drive later lifecycle steps, such as pause,
     * on the same activity.
     */
    private ActivityController<AppActivity> controller;

    /** Starts the launcher activity that the manifest names, with what the ad service offers. */
    private AppActivity launch(boolean videos, String[]... nativeAds) {
        // The offer must come before the build, because the loads fired during setup read AdStock
        // only when their posted answers run.
        AdStock.offer(videos, nativeAds);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher is AppActivity, so the tests start the activity a
        // device would.
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume. The idle() that follows
        // delivers the ad answers that those steps posted.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task already due on the main looper. Ad answers arrive as posts there, so no
        // ad loads until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(int what) {
        // handler is a static field, so the message goes through whatever AdStock and AppActivity
        // state the latest launch left. idle() then runs its handling.
        AppActivity.handler.sendEmptyMessage(what);
        idle();
    }

    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Script calls are read back from the bridge's log tag. Each entry is the logged text,
        // such as evalString: onGameCallBack("110");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The layouts that AppActivity added over the engine's view, in the order it added them. */
    private static List<View> overlays(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        // The loop starts at 1 because child 0 holds the engine's Cocos2dxGLSurfaceView, as the
        // first test checks. Every later child was added on top of it.
        for (int i = 1; i < content.getChildCount(); i++) {
            views.add(content.getChildAt(i));
        }
        return views;
    }

    private static List<View> banners(AppActivity activity) {
        List<View> banners = new ArrayList<>();
        for (View view : overlays(activity)) {
            // Banners are told apart from other overlays only by being LinearLayouts. Any other
            // LinearLayout overlay would be counted as a banner too.
            if (view instanceof LinearLayout) {
                banners.add(view);
            }
        }
        return banners;
    }

    /** The last layout added that holds a view with this id. */
    private static View lastAdded(AppActivity activity, int id) {
        View found = null;
        for (View view : overlays(activity)) {
            // The scan runs to the end instead of stopping at the first match, so a layout added
            // later replaces an earlier one.
            if (view.findViewById(id) != null) {
                found = view;
            }
        }
        return found;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs every delayed task that falls due on the
        // way. The periodic ad loops are driven this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** checkOpenArea() with the region lookup server answering this machine with province and city. */
    private static boolean lookUp(AppActivity activity, String province, String city) throws IOException {
        Map<String, String[]> table = province == null ? Map.of() : Map.of("127.0.0.1", new String[]{province, city});
        // try-with-resources shuts the server down after the check, so every call gets a fresh
        // server.
        try (RegionLookupServer server = RegionLookupServer.start(table)) {
            return checkOpenAreaAsking(activity, server.url());
        }
    }

    private static boolean checkOpenAreaAsking(AppActivity activity, String url) {
        // checkOpenArea takes the lookup address from this property. It is cleared in finally so
        // that one check's server never answers another's.
        System.setProperty("region.lookup.url", url);
        try {
            return activity.checkOpenArea();
        } finally {
            System.clearProperty("region.lookup.url");
        }
    }

    @Test
    public void startAsksPermissionsGoesFullScreenAndBuildsTheGameView() {
        // Videos are offered but no native ads, yet exactly one banner must still be added. The
        // permission request must use code 1 and ask for the two permissions in this order.
        AppActivity activity = launch(true);

        assertSame(activity, AppActivity.mActivity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view sits one level down, as the first child of the content frame's first
        // child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(1, banners(activity).size());
        List<ShadowLog.LogItem> wrapper = ShadowLog.getLogsForTag("SDKWrapper");
        assertTrue(wrapper.get(0).msg.startsWith("setGLSurfaceView"));
        assertTrue(wrapper.get(1).msg.startsWith("init"));
        assertTrue(UMConfigure.isInit);
    }

    @Test
    public void secondInstanceThatIsNotTaskRootStopsEarly() {
        AppActivity first = launch(false);
        // This instance is built without the launch intent and marked as not the task root. It
        // must stop before asking for permissions or adding overlays, and mActivity must still
        // point at the first instance.
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();

        assertSame(first, AppActivity.mActivity);
        assertNull(shadowOf(second.get()).getLastRequestedPermission());
        assertTrue(overlays(second.get()).isEmpty());
    }

    @Test
    public void bannerSitsAtTheBottomAndShowsTheOfferedAd() {
        AppActivity activity = launch(false, AD);

        View banner = banners(activity).get(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Title", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());
    }

    @Test
    public void fullNativeAdShowsTheAdAndItsCloseBringsBannerBack() {
        AppActivity activity = launch(false, AD);
        // While the full ad shows, the banner stays in place but is hidden with GONE. Closing the
        // ad makes that same banner visible again rather than adding a second one.
        send(111);  // shows the ad that the start preloaded

        View ad = lastAdded(activity, R.id.native_ad_container);
        assertEquals("Title", ((TextView) ad.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Description", ((TextView) ad.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("Play", ((TextView) ad.findViewById(R.id.click_bn)).getText().toString());
        assertEquals(View.GONE, banners(activity).get(0).getVisibility());
        // The check uses startsWith because the key ImageLoader keeps for a view may carry a size
        // suffix after the URI.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) ad.findViewById(R.id.img_iv)).startsWith(AD[2]));
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) ad.findViewById(R.id.logo_iv)).startsWith(AD[3]));

        ad.findViewById(R.id.close_iv).performClick();
        idle();
        // Closing hides the ad's container instead of removing its layout, so lastAdded still
        // finds the layout afterwards.
        assertEquals(View.GONE, ad.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(1, banners(activity).size());
        assertEquals(View.VISIBLE, banners(activity).get(0).getVisibility());
    }

    @Test
    public void fullNativeAdWithoutAValidAdShowsNothing() {
        launch(false, AD);
        send(99);
        // Relaunching with nothing offered raises AdStock's offer count. This makes the ad handed
        // out earlier report itself invalid, and the new native load fails. The two 99 messages,
        // the same pair that puts a full ad up in the pause test, must then add no full-ad layout
        // to this activity.
        AppActivity activity = launch(false);  // the ad loaded above is withdrawn, so no longer valid
        send(99);
        send(99);

        assertNull(lastAdded(activity, R.id.native_ad_container));
    }

    @Test
    public void rewardVideoPlayedToTheEndCallsTheScriptBack() {
        launch(true);
        send(110);

        // The reward only counts when played to the end: a single script call with "110".
        assertEquals(Arrays.asList("evalString: onGameCallBack(\"110\");"), scripts());
    }

    @Test
    public void rewardVideoThatIsNotReadyPlaysNothingAndTellsThePlayer() {
        launch(false);
        send(110);

        assertTrue(scripts().isEmpty());
        // No script call is made, and the toast text is compared exactly, so changing the string
        // resource's wording breaks this test.
        assertEquals("暂无视频广告资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialVideoShowsItselfAndCallsTheScriptBack() {
        launch(true);
        // The load is static and shows itself once its answer arrives. It reports back through the
        // same callback code, 110, as the reward video.
        AppActivity.loadInterstitialVideoAd();
        idle();

        assertEquals("观看完整视频领取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("evalString: onGameCallBack(\"110\");"), scripts());
    }

    @Test
    public void interstitialVideoThatFailsToLoadTellsThePlayer() {
        launch(false);
        AppActivity.loadInterstitialVideoAd();
        idle();

        // When the load fails, the player gets the same toast as for a reward video that is not
        // ready.
        assertEquals("暂无视频广告资源", ShadowToast.getTextOfLatestToast());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void message10CallsTheScriptBackWithZero() {
        launch(false);
        send(10);

        // Message 10 calls the script back with "0" rather than echoing its own code.
        assertEquals(Arrays.asList("evalString: onGameCallBack(\"0\");"), scripts());
    }

    @Test
    public void message300OpensMoreGames() {
        launch(false);
        send(300);

        assertEquals("jumpLeisureSubject: opened the more-games page",
                ShadowLog.getLogsForTag("GameCenterSDK").get(0).msg);
    }

    @Test
    public void message10086ShowsTheContact() {
        AppActivity activity = launch(false);
        send(10086);

        // R.string.contant is compared with the toast text, so both must come from the same
        // resource.
        assertEquals(activity.getString(R.string.contant), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void message500OpensThePrivacyPolicyThatOnlyItsCloseButtonEnds() {
        AppActivity activity = launch(false);
        send(500);

        // Message 500 only starts the policy screen. The test builds that screen itself from the
        // intent that was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText().toString();
        // Only the opening and closing text are checked, including the blank lines at the end, so
        // edits to the middle of the policy pass.
        assertTrue(text.startsWith("\n游戏名称："));
        assertTrue(text.endsWith("客服邮箱：service@mail.example\n\n \n"));

        // The back press leaves the dialog showing, so the close button is the only thing that
        // ends the screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_privacy_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backKeyExitsTheGame() {
        AppActivity activity = launch(false);
        // A single ACTION_DOWN is enough: the back key must finish the game without waiting for
        // the key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogFinishesOnlyOnOk() {
        AppActivity activity = launch(false);
        activity.dialog_Exit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.system_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The negative button must leave the activity running. A second dialog_Exit call then
        // opens a new dialog, and only its positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.dialog_Exit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenDropsTheFullAdAndBringsTheBannerBack() {
        AppActivity activity = launch(false, AD);
        send(99);
        send(99);
        // Pausing while a full ad is up must hide its container and bring the banner back.
        // SDKWrapper's onPause must be the last wrapper call made.
        controller.pause();

        assertEquals(View.GONE, lastAdded(activity, R.id.native_ad_container).findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, banners(activity).get(0).getVisibility());
        List<ShadowLog.LogItem> wrapper = ShadowLog.getLogsForTag("SDKWrapper");
        assertEquals("onPause", wrapper.get(wrapper.size() - 1).msg);
    }

    @Test
    public void iconAdShowsAtTheRightCentreAndItsCloseHidesIt() {
        AppActivity activity = launch(false, AD);
        // At 60 seconds the icon ad is loaded, and at 120 seconds it is shown. It sits at the
        // right edge, centred vertically.
        idleFor(120);  // each minute shows what the minute before loaded

        View icon = lastAdded(activity, R.id.native_ad_icon);
        assertEquals(Gravity.RIGHT | Gravity.CENTER, ((FrameLayout.LayoutParams) icon.getLayoutParams()).gravity);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) icon.findViewById(R.id.iv_icon)).startsWith(AD[2]));
        icon.findViewById(R.id.iv_close_Icon).performClick();
        // The close hides the icon layout with GONE instead of removing it.
        assertEquals(View.GONE, icon.findViewById(R.id.native_ad_icon).getVisibility());
    }

    @Test
    public void nativeAdEvery30SecondsShowsAndItsCloseBringsIconAndBannerBack() {
        AppActivity activity = launch(false, AD);
        // Ticks come every 30 seconds. The tick at 30 s only loads, so no full ad exists yet. By
        // 120 s a full ad has been shown and the one-minute loop has put the icon up.
        idleFor(30);  // the first tick loads the ad, the next shows it
        assertNull(lastAdded(activity, R.id.native_ad_container));
        idleFor(90);
        View ad = lastAdded(activity, R.id.native_ad_container);
        View icon = lastAdded(activity, R.id.native_ad_icon);
        assertEquals("Title", ((TextView) ad.findViewById(R.id.title_tv)).getText().toString());
        send(99);  // the full native ad hides the banner and the icon

        ad.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, ad.findViewById(R.id.native_ad_container).getVisibility());
        // Closing the full ad must restore both overlays it hid. The banner count staying at 1
        // shows that the same banner was brought back.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(1, banners(activity).size());
        assertEquals(View.VISIBLE, banners(activity).get(0).getVisibility());
    }

    @Test
    public void regionCheckAtStartDecidesWhatThe30SecondLoopLogs() throws Exception {
        try (RegionLookupServer server = RegionLookupServer.start(Map.of("127.0.0.1", new String[]{"江苏省", "苏州市"}))) {
            System.setProperty("region.lookup.url", server.url());
            launch(false);
            // The region lookup runs off the main thread. The loop polls up to 100 × 50 ms, about
            // 5 s, for its get_Area entry ending in false.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("get_Area").stream().noneMatch(l -> l.msg.endsWith("false")); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.clearProperty("region.lookup.url");
        }
        // The server is already closed here, so the log at the first 30-second tick has to come
        // from the result stored at start, not from a new lookup.
        idleFor(30);
        assertEquals("是否开放地区： false", ShadowLog.getLogsForTag("loopShowNative").get(0).msg);
    }

    @Test
    public void nativeClosesTheListedProvincesAndCitiesOnly() throws Exception {
        AppActivity activity = launch(false);
        // Openness can depend on the city: two cities of the same province give opposite answers.
        assertFalse(lookUp(activity, "广东省", "佛山市"));
        assertFalse(lookUp(activity, "浙江省", "杭州市"));
        assertTrue(lookUp(activity, "浙江省", "温州市"));
        // A lookup that finds no entry counts as open.
        assertTrue(lookUp(activity, null, null));
        String closed;
        try (RegionLookupServer server = RegionLookupServer.start(Map.of())) {
            // The server is started and closed at once to get an address that no longer answers. A
            // failed connection must also count as open.
            closed = server.url();
        }
        assertTrue(checkOpenAreaAsking(activity, closed));
    }

    @Test
    public void isTodayIsTrueUntilTheGivenMinuteHasPassed() throws ParseException {
        // The activity is built but never created. IsToday and getString need none of its
        // lifecycle.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        long minute = 60_000L;
        long[] future = {2 * minute, 61 * minute, 2 * 24 * 60 * minute, 400L * 24 * 60 * minute};
        // IsToday is true for any minute not yet passed, whatever the day, and false once it has
        // passed. For example, at 10:00:30, now + 2 minutes formats as 10:02, which is ahead, and
        // now − 2 minutes formats as 09:58, which is behind. The 2-minute gap keeps the answers
        // clear of the seconds lost when the time is formatted to whole minutes.
        for (long ahead : future) {
            assertTrue(activity.IsToday(format.format(new Date(now + ahead))));
            assertFalse(activity.IsToday(format.format(new Date(now - ahead))));
        }
        assertFalse(activity.IsToday("2023-12-11 19:00"));
        try {
            // Text in any other form throws ParseException to the caller instead of returning
            // false.
            activity.IsToday("11 Dec 2023");
            throw new AssertionError("a date in another form must not parse");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void getStringGivesNullForAMissingKey() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).get();
        assertEquals("广东省", activity.getString("{\"province\":\"广东省\"}", "province"));
        // A key missing from the top level gives null. The nested object is not searched and no
        // exception is thrown.
        assertNull(activity.getString("{\"data\":{}}", "city"));
    }
}
