/*
 * Checks three behaviours of the success screen through Robolectric. The stars open the launcher's
 * store page, or show a toast when nothing can open it. The home key starts the launcher only when
 * its process is listed as running. The native ad fills its views once the main looper delivers
 * the load. Each test sets up its own activity, and the shared application records started
 * activities and toasts.
 */
package com.talvivia.android.solo.launcher.theme.template.forsolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApplySuccessActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void starsOpenTheLaunchersStorePageElseAToastShows() {
        ApplySuccessActivity activity = Robolectric.setupActivity(ApplySuccessActivity.class);
        activity.findViewById(R.id.stars).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=home.solo.launcher.free"), store.getData());

        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the same click lands in goToMarket's catch and shows the market_not_found
        // toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.stars).performClick();
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBringsTheLauncherForwardOnlyWhenItRuns() {
        ApplySuccessActivity activity = Robolectric.setupActivity(ApplySuccessActivity.class);
        KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);
        activity.onKeyDown(KeyEvent.KEYCODE_HOME, home);
        // No running processes are listed yet, so isSoloLauncherRunning returns false and nothing
        // starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo();
        launcher.processName = ThemeUtils.SOLO_LAUNCHER_PACKAGE;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // isSoloLauncherRunning matches processName against the launcher package, so this single
        // entry makes it return true.
        shadowOf(am).setProcesses(Collections.singletonList(launcher));
        activity.onKeyDown(KeyEvent.KEYCODE_HOME, home);
        // The started intent carries the explicit component that startSoloLauncher sets.
        assertEquals(new ComponentName(ThemeUtils.SOLO_LAUNCHER_PACKAGE, ThemeUtils.SOLO_LAUNCHER_ACTIVITY),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void nativeAdFillsShowsAndTakesClicks() {
        ApplySuccessActivity activity = Robolectric.setupActivity(ApplySuccessActivity.class);
        // NativeAd.loadAd posts onAdLoaded to the main looper, and idling runs that callback so
        // the ad views fill.
        shadowOf(Looper.getMainLooper()).idle();
        // The getters return fixed texts whatever the instance, so a fresh ad gives the values the
        // screen should show.
        NativeAd ad = new NativeAd(app, "");
        assertTrue(activity.findViewById(R.id.native_ad_container).isShown());
        assertEquals(ad.getAdTitle(), ((TextView) activity.findViewById(R.id.native_title)).getText().toString());
        assertEquals(ad.getAdBody(), ((TextView) activity.findViewById(R.id.native_body)).getText().toString());
        TextView callToAction = activity.findViewById(R.id.native_call_to_action);
        assertEquals(ad.getAdCallToAction(), callToAction.getText().toString());
        // registerViewForInteraction puts a click listener on each listed view, so a listener here
        // shows the view was registered.
        assertTrue(callToAction.hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.native_cover_image).hasOnClickListeners());
    }
}
