package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.AdStock;

import example.ipinfo.RegionLookupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would: the launcher activity that the manifest names, with some ads
 * offered to the ad service's stand-in, the region lookup server's replacement answering, and
 * two minutes of the main thread's clock. The log shows what it did. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Every log line is printed as it is written, so the console shows the run in order.
        ShadowLog.stream = System.out;
        AdStock.offer(true, new String[]{"每日签到礼包", "登录即可领取", "file:///ads/gift.png", "file:///ads/logo.png", "立即领取"});
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the launch intent by name, so the run follows whatever
        // the manifest names. asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + launcher.getName());
        try (RegionLookupServer server = RegionLookupServer.start(Map.of("127.0.0.1", new String[]{"浙江省", "温州市"}))) {
            System.setProperty("region.lookup.url", server.url());
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Waits at most 100 × 50 ms, about 5 s, and goes on without the lookup's answer if no
            // get_Area line appears by then.
            for (int i = 0; i < 100 && ShadowLog.getLogsForTag("get_Area").isEmpty(); i++) {
                Thread.sleep(50);  // the region lookup runs on its own thread
            }
            // 121 seconds covers the ticks due at 120 s, the point by which the tests show both
            // the full native ad and the icon up.
            ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
            printShown(activity.findViewById(android.R.id.content), "");
        }
    }

    /** Prints the views on screen, with the text of each text view. */
    private static void printShown(View view, String indent) {
        // A view that is not VISIBLE is skipped along with everything inside it, so hidden ads and
        // a GONE banner never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        // The instanceof test sits in the loop condition, so a view that is not a group runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printShown(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
