/*
 * Shows a two-page theme preview pager with a page indicator, a share entry, an apply button and a
 * native ad banner, and drives applying the theme to the launcher. onCreate wires the views in
 * initView, then initData saves the share image if needed and starts the ad load, whose listener
 * fills mNativeAdContainer and makes it visible. Tapping apply checks that the launcher activity
 * resolves. If it does, applyTheme shows the progress layout, starts the launcher when it is not
 * running, sends the apply broadcast after 500 ms and opens ApplySuccessActivity after 1000 ms.
 * Whatever that screen returns then finishes this activity.
 */
package com.talvivia.android.solo.launcher.theme.template.forsolo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.util.AdInternalSettings;
import com.talvivia.android.solo.launcher.theme.template.BuildConfig;
import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;
import com.talvivia.android.solo.launcher.theme.template.view.DownloadDialog;
import com.talvivia.android.solo.launcher.theme.template.view.MultiViewPager;
import com.talvivia.android.solo.launcher.theme.template.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both the share layout and the apply button, and onClick tells
 * them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private Button mApplyBtn;
    private MultiViewPager mViewPager;
    private PreviewAdapter mPreviewAdapter;
    private boolean isLoaded = false;
    public static String THEMEURL = "http://api.example/v0/theme/configuration?version_code=";
    /**
     * onActivityResult matches this code to close the screen once the success screen returns.
     */
    private static final int APPLY_REQUEST_CODE = 100;
    private LinearLayout mApplyingLayout;
    private ImageView mIndicator1View;
    private ImageView mIndicator2View;
    private boolean mIsShareLoadAd;
    private boolean mShuffDialogAtTop;
    private boolean mShuffDialogBackKeyVaild;
    private boolean mShareInterstAd;
    private LinearLayout mShareLayout;
    private LinearLayout mNativeAdContainer;
    private boolean isSoloRunning;
    /**
     * PreviewAdapter reads this together with mBannerView when sizing pages, and the banner height
     * is subtracted only when both are set.
     */
    private boolean isBannerShow;
    private View mBannerView;
    /**
     * showAds creates this, and onDestroy unregisters and destroys it, so showAds must have run
     * before the activity is destroyed.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();

        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the overlay shown by applyTheme when another screen comes to the front, so it is
        // not still showing when the user returns.
        if (mApplyingLayout.getVisibility() == View.VISIBLE) {
            mApplyingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the ad from mNativeAdContainer before releasing it.
        nativeAd.unregisterView();
        nativeAd.destroy();
    }

    private void initView(){

        mShareLayout = (LinearLayout) findViewById(R.id.theme_share_layout);
        mViewPager = (MultiViewPager) findViewById(R.id.preview_pager);
        mApplyBtn = (Button) findViewById(R.id.theme_apply_btn);
        mApplyingLayout = (LinearLayout) findViewById(R.id.applying_progress_layout);
        mIndicator1View = (ImageView)findViewById(R.id.indicator_first);
        mIndicator2View = (ImageView)findViewById(R.id.indicator_second);
        mNativeAdContainer = (LinearLayout) findViewById(R.id.theme_banner_ad);

        mPreviewAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mPreviewAdapter);

        mShareLayout.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets both dots before lighting one. Any position other than 0 lights the
                // second dot, which fits the two previews.
                mIndicator1View.setImageResource(R.drawable.theme_indicator_unselected);
                mIndicator2View.setImageResource(R.drawable.theme_indicator_unselected);
                if (position == 0){
                    mIndicator1View.setImageResource(R.drawable.theme_indicator_selected);
                }else {
                    mIndicator2View.setImageResource(R.drawable.theme_indicator_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData(){

        // Writes the share image only when the check reports it absent, so later launches skip the
        // copy. ShareDialog is opened later from onClick.
        if (!ThemeUtils.isShareImagePath(this)){
            ThemeUtils.saveShareImageToSDCard(this);
        };
        // Ad test mode follows the build's DEBUG_MODE flag and is set before showAds creates and
        // loads the ad.
        AdInternalSettings.setTestMode(BuildConfig.DEBUG_MODE);
        showAds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_share_layout:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show();
                break;

            case R.id.theme_apply_btn:
                // When no activity matches the launcher's component, the user is offered
                // DownloadDialog instead of an apply.
                boolean isFindSolo = installedSoloLauncher();
                if (isFindSolo) {
                    applyTheme();
                } else {
                    DownloadDialog downloadDialog = new DownloadDialog(this);
                    downloadDialog.show();
                }
                break;

            default:
                break;
        }
    }

    private void applyTheme() {
        mApplyingLayout.setVisibility(View.VISIBLE);
        // Clears the apply flag before the delayed broadcast below, then starts the launcher only
        // when it is not already running.
        ThemeUtils.inactiveApplyThemeFlag(this);
        isSoloRunning = ThemeUtils.isSoloLauncherRunning(this);
        if (!isSoloRunning) {
            ThemeUtils.startSoloLauncher(this);
        }

        // Both tasks are posted on one handler with delays measured from now. The broadcast at 500
        // ms therefore runs before the success screen starts at 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeUtils.sendApplyThemeBroadcast(MainActivity.this, getPackageName(), getResources().getString(R.string.app_name));
            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ApplySuccessActivity.class);
                startActivityForResult(intent, APPLY_REQUEST_CODE);
            }
        }, 1000);
    }

    private boolean installedSoloLauncher() {
        Intent intent = new Intent();
        PackageManager pm = getPackageManager();
        // The component is explicit, taken from ThemeUtils constants. queryIntentActivities
        // returns an empty list when that package or activity is not installed, which yields
        // false.
        intent.setClassName(ThemeUtils.SOLO_LAUNCHER_PACKAGE, ThemeUtils.SOLO_LAUNCHER_ACTIVITY);
        return pm.queryIntentActivities(intent, 0).size() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the success screen, including a cancel, closes this activity.
        if (requestCode == APPLY_REQUEST_CODE){
            finish();
        }
    }

    /**
     * Supplies one inflated preview page for each entry in PREVIEWS, sized from the screen height.
     * Tapping a page opens ThemePreviewActivity at that page's index.
     */
    private class PreviewAdapter extends PagerAdapter {

        private final int[] PREVIEWS = new int[]{
                R.drawable.theme_preview1, R.drawable.theme_preview2
        };

        private List<View> mViews;
        /**
         * Screen height in pixels, read once when the adapter is built and used to size every
         * page.
         */
        private int mHeight;

        public PreviewAdapter() {
            mViews = new ArrayList<>();
            DisplayMetrics dm = MainActivity.this.getResources().getDisplayMetrics();
            mHeight = dm.heightPixels;
        }

        @Override
        public int getCount() {
            return PREVIEWS.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.theme_preview_item, null);
            ImageView image = (ImageView) rootView.findViewById(R.id.page_item_img);
            FrameLayout pageLayout = (FrameLayout) rootView.findViewById(R.id.page_layout);

            image.setImageResource(PREVIEWS[position]);

            // A page is 75% of the available height, and its width is 0.5625 of that height. On a
            // 1920 px screen with no banner this gives 1440 px high and 810 px wide. When the
            // banner is shown, its dimension is subtracted from the height first.
            ViewGroup.LayoutParams layoutParams = pageLayout.getLayoutParams();
            if (isBannerShow && mBannerView != null){
                layoutParams.height = (int) ((mHeight - getResources().getDimension(R.dimen.banner_height)) * 0.75);
                layoutParams.width = (int) ((mHeight - getResources().getDimension(R.dimen.banner_height)) * 0.75 * 0.5625);
            }else {
                layoutParams.height = (int) (mHeight * 0.75);
                layoutParams.width = (int) (mHeight * 0.75 * 0.5625);
            }

            pageLayout.setLayoutParams(layoutParams);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ThemePreviewActivity.class);
                    // Passes the tapped page's position as the "index" extra, which is 0 or 1.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
            // Stored in mViews so destroyItem can remove it later. Adding it to the container is
            // part of what ViewPager expects from instantiateItem.
            mViews.add(rootView);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The item objects are the page views that instantiateItem returns.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so new sizes take
            // effect.
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showAds() {
        // Receives the application context rather than the activity. The placement id comes from
        // BuildConfig.
        nativeAd = new NativeAd(getApplicationContext(),BuildConfig.FB_AD_Banner_ID);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {

                // Nothing to do
            }

            @Override
            public void onAdLoaded(final Ad ad) {

                // nativeAd is object that was successfully loaded
                if (ad == nativeAd) {
                    // Unregister last ad
                    nativeAd.unregisterView();
                    // Ad assets are read only after the identity check confirms the loaded ad is
                    // the current nativeAd.
                    String titleForAd = nativeAd.getAdTitle();
                    String bodyForAd = nativeAd.getAdBody();
                    NativeAd.Image iconForAd = nativeAd.getAdIcon();
                    String titleForAdButton = nativeAd.getAdCallToAction();

                    ImageView ivIcon = (ImageView)mNativeAdContainer.findViewById(R.id.banner_icon);
                    TextView tvTitle = (TextView)mNativeAdContainer.findViewById(R.id.banner_title);
                    TextView tvBody = (TextView)mNativeAdContainer.findViewById(R.id.banner_body);
                    Button button = (Button) mNativeAdContainer.findViewById(R.id.banner_call_to_action);

                    NativeAd.downloadAndDisplayImage(iconForAd, ivIcon);
                    tvTitle.setText(titleForAd);
                    tvBody.setText(bodyForAd);
                    button.setText(titleForAdButton);

                    // Each load inserts a new choices view at index 0 of its container.
                    LinearLayout adChoicesContainer= (LinearLayout) mNativeAdContainer.findViewById(R.id.banner_ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    List<View> views = new ArrayList<View>();
                    views.add(button);
                    views.add(ivIcon);
                    // Only the call-to-action button and the icon are registered as clickable, but
                    // the registration is made against the whole container. onDestroy and the next
                    // load undo it with unregisterView.
                    nativeAd.registerViewForInteraction(mNativeAdContainer,views); // <-- NativeAd hooked to its container
                    // The banner area becomes visible only here, after its views are filled.
                    mNativeAdContainer.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Nothing to do
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Nothing to do
            }
        });
        // Loading is asynchronous, and its result arrives through the listener set above.
        nativeAd.loadAd();
    }


}
