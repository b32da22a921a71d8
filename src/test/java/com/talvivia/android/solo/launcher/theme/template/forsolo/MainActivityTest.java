/*
 * Drives the entry screen through its main paths with Robolectric. These are the preview pager and
 * its two page indicators, the share image written at start, the tap into the full-screen preview,
 * and the apply button both with the launcher installed and without it. The apply path depends on
 * main-looper timing, so that test advances simulated time in exact steps and checks what has
 * happened at each one. Launcher presence and the waiting apply flag are set through the shadow
 * package manager and ThemeUtils before the activity is built.
 */
package com.talvivia.android.solo.launcher.theme.template.forsolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;
import com.talvivia.android.solo.launcher.theme.template.view.DownloadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares indicators by the resource id their drawable was created from, which the shadow
     * drawable records.
     */
    private static int shownResource(Activity activity, int imageViewId) {
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTwoPreviewsAndWritesTheShareImageOnce() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.preview_pager)).getAdapter().getCount());
        // At start the first page is current, so only the first indicator shows the selected
        // image.
        assertEquals(R.drawable.theme_indicator_selected, shownResource(activity, R.id.indicator_first));
        assertEquals(R.drawable.theme_indicator_unselected, shownResource(activity, R.id.indicator_second));
        assertTrue(activity.findViewById(R.id.theme_share_layout).isShown());
        assertTrue(activity.findViewById(R.id.theme_apply_btn).isShown());

        File shareImage = new File(ThemeUtils.getShareImagePath(app));
        // A non-empty file shows the first start wrote the preview out.
        assertTrue(shareImage.length() > 0);
        // Overwriting the file and starting again proves that a second start leaves an existing
        // share image as it is.
        Files.write(shareImage.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("kept", new String(Files.readAllBytes(shareImage.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void swipeMarksTheSelectedPagesIndicator() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.preview_pager)).setCurrentItem(1);
        // Moving the pager to page 1 must swap the two indicator images.
        assertEquals(R.drawable.theme_indicator_unselected, shownResource(activity, R.id.indicator_first));
        assertEquals(R.drawable.theme_indicator_selected, shownResource(activity, R.id.indicator_second));
    }

    @Test
    public void tapOpensTheFullScreenPreviewOnThatPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup pager = activity.findViewById(R.id.preview_pager);
        // Child 1 is the second page's view, so the preview should open at index 1.
        pager.getChildAt(1).findViewById(R.id.page_item_img).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The default of -1 makes a missing index extra fail instead of passing as page 0.
        assertEquals(1, preview.getIntExtra("index", -1));
        // Building the preview from the captured intent checks that it honours the index extra.
        ThemePreviewActivity previewActivity = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        ViewPager previewPager = previewActivity.findViewById(R.id.theme_pager);
        assertEquals(1, previewPager.getCurrentItem());
        // Tapping a full-screen page closes the preview.
        previewPager.getChildAt(0).performClick();
        assertTrue(previewActivity.isFinishing());
    }

    @Test
    public void applyWithTheLauncherStartsItBroadcastsAndShowsSuccess() {
        ComponentName launcher = new ComponentName(ThemeUtils.SOLO_LAUNCHER_PACKAGE, ThemeUtils.SOLO_LAUNCHER_ACTIVITY);
        // Registering the launcher activity makes the package manager know its package, so
        // isApkInstalled reports it as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // The flag starts true so the test can see the apply click clear it.
        ThemeUtils.activeApplyThemeFlag(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.theme_apply_btn).performClick();
        // The click shows the progress layout, clears the waiting flag and starts the launcher at
        // once, before any delay.
        assertTrue(activity.findViewById(R.id.applying_progress_layout).isShown());
        assertFalse(app.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("apply_theme_flag", true));
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        // The apply broadcast goes out exactly 500 ms after the click: there is none at 499 ms and
        // one at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeUtils.ACTION_APPLY_THEME, broadcast.getAction());
        // The broadcast is restricted to the launcher package, and it sends this package's name
        // and the app_name string as the theme name.
        assertEquals(ThemeUtils.SOLO_LAUNCHER_PACKAGE, broadcast.getPackage());
        assertEquals(app.getPackageName(), broadcast.getStringExtra(ThemeUtils.EXTRA_PACKAGE_NAME));
        assertEquals(app.getString(R.string.app_name), broadcast.getStringExtra(ThemeUtils.EXTRA_THEME_NAME));
        // When the broadcast goes out, the success screen has not started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After a further 500 ms, 1000 ms from the click, the success screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        controller.pause();
        // Pausing the activity hides the progress layout again.
        assertFalse(activity.findViewById(R.id.applying_progress_layout).isShown());
        // A canceled result from the success screen finishes the entry screen.
        shadowOf(activity).receiveResult(success, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyWithoutTheLauncherOffersTheDownload() {
        // No launcher activity is registered here, so the apply button offers the download
        // instead.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.theme_apply_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());

        dialog.findViewById(R.id.solo_download_txv).performClick();
        // The first broadcast asks other theme packages to clear their flags and carries this
        // package's name.
        Intent inactive = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG, inactive.getAction());
        assertEquals(app.getPackageName(), inactive.getStringExtra(ThemeUtils.EXTRA_PACKAGE_NAME));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://app.appsflyer.com/home.solo.launcher.free?pid=ThemePackage"), store.getData());
        // After the store link opens, this package's own waiting flag is set and the dialog is
        // dismissed.
        assertTrue(app.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("apply_theme_flag", false));
        assertFalse(dialog.isShowing());

        // With no app for the link, a toast says so.
        shadowOf(app).checkActivities(true);
        // This dialog is never shown, but clicking its view still runs the download handler, which
        // now meets ActivityNotFoundException.
        new DownloadDialog(activity).findViewById(R.id.solo_download_txv).performClick();
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerAdFillsShowsAndTakesClicks() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling delivers the posted ad load, so the banner fills with the ad's fixed texts.
        shadowOf(Looper.getMainLooper()).idle();
        NativeAd ad = new NativeAd(app, "");
        assertTrue(activity.findViewById(R.id.theme_banner_ad).isShown());
        assertEquals(ad.getAdTitle(), ((TextView) activity.findViewById(R.id.banner_title)).getText().toString());
        assertEquals(ad.getAdBody(), ((TextView) activity.findViewById(R.id.banner_body)).getText().toString());
        TextView callToAction = activity.findViewById(R.id.banner_call_to_action);
        assertEquals(ad.getAdCallToAction(), callToAction.getText().toString());
        // A listener on the call-to-action shows the view was registered for the ad's clicks.
        assertTrue(callToAction.hasOnClickListeners());
    }
}
