/*
 * Shows the screen that follows a theme apply. It sets up the result layout, then loads one native
 * ad through the Facebook Audience Network SDK and fills the ad container when the ad arrives. A
 * rating button opens a store listing through a market URI. A home key press brings the launcher
 * forward if the launcher is already running. The NativeAd field is created in onCreate through
 * showAds and released in onDestroy, so both lifecycle methods rely on that order.
 */
package com.talvivia.android.solo.launcher.theme.template.forsolo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.util.AdInternalSettings;
import com.talvivia.android.solo.launcher.theme.template.BuildConfig;
import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;
import com.talvivia.android.solo.launcher.theme.template.view.AnimatedTopLayout;
import com.talvivia.android.solo.launcher.theme.template.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class ApplySuccessActivity extends FragmentActivity implements View.OnClickListener{

    private ImageView mSuccessImg;
    private TextView mResultView;
    /**
     * Header height in pixels, read from a dimension resource in initData; this class only stores
     * it.
     */
    private int mMinHeaderTranslation;
    private AnimatedTopLayout mResultTopLayout;
    private LinearLayout mNativeAdContainer;
    private View nativeAdView;
    private ImageView mAdImage;
    private LinearLayout mMutilAdsContainer;
    /**
     * Created by showAds during onCreate and released in onDestroy; the load callback compares the
     * loaded ad against it and ignores any other ad.
     */
    private NativeAd nativeAd;
    private boolean isAdLoad;
    private MyScrollView mHomePageScrollView;
    private int mTempScrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply_success);

        initView();
        initData();
        // Applies the build's test-mode flag before showAds, so the load request that follows
        // already carries it.
        AdInternalSettings.setTestMode(BuildConfig.DEBUG_MODE);
        showAds();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a home key press is handled here. If the launcher is running, it is brought
        // forward, and the event still goes on to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            boolean isSoloRunning = ThemeUtils.isSoloLauncherRunning(ApplySuccessActivity.this);
            if (isSoloRunning) {
                ThemeUtils.startSoloLauncher(ApplySuccessActivity.this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView(){

        mResultTopLayout = (AnimatedTopLayout) findViewById(R.id.resultpage_top_diy_layout);
        mSuccessImg = (ImageView) findViewById(R.id.animated_logo);
        mHomePageScrollView = (MyScrollView) findViewById(R.id.homepage_scrollView);
        mResultView = (TextView) mResultTopLayout.findViewById(R.id.animated_text);
        mNativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        mMutilAdsContainer = (LinearLayout) findViewById(R.id.mutil_native_ads_container);

        // Inflated with no parent, so this view and its ad image are not attached to the displayed
        // layout.
        nativeAdView = LayoutInflater.from(this).inflate(R.layout.shuffle_ad_layout, null);
        mAdImage = (ImageView) nativeAdView.findViewById(R.id.ad_image);

        findViewById(R.id.stars).setOnClickListener(this);

    }

    private void initData(){

        mMinHeaderTranslation = getResources().getDimensionPixelSize(R.dimen.animated_top_layout_height);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.stars:
                try {

                    // Asks the store app for a details page. When no installed activity handles
                    // the market scheme, startActivity throws and the toast below is shown
                    // instead.
                    Uri u = Uri.parse("market://details?id=home.solo.launcher.free");
                    Intent market = new Intent(Intent.ACTION_VIEW, u);
                    startActivity(market);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, R.string.market_not_found,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the ad's views, then destroys the ad. The field was assigned in onCreate
        // through showAds.
        nativeAd.unregisterView();
        nativeAd.destroy();
    }


    private void showAds() {
        // Builds this native ad with the interstitial placement id constant from BuildConfig.
        nativeAd = new NativeAd(getApplicationContext(),BuildConfig.FB_AD_INTERSTITIAL_ID);
        nativeAd.setAdListener(new AdListener() {

            // Load failures are ignored, so the ad container keeps whatever visibility the layout
            // gave it.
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
                    // Reads the loaded ad's texts and images. The target views are looked up
                    // inside mNativeAdContainer, so that layout must contain these ids.
                    String titleForAd = nativeAd.getAdTitle();
                    String bodyForAd = nativeAd.getAdBody();
                    NativeAd.Image coverImage = nativeAd.getAdCoverImage();
                    NativeAd.Image iconForAd = nativeAd.getAdIcon();
                    String titleForAdButton = nativeAd.getAdCallToAction();

                    ImageView ivCoverImage = (ImageView)mNativeAdContainer.findViewById(R.id.native_cover_image);
                    ImageView ivIcon = (ImageView)mNativeAdContainer.findViewById(R.id.native_icon);
                    TextView tvTitle = (TextView)mNativeAdContainer.findViewById(R.id.native_title);
                    TextView tvBody = (TextView)mNativeAdContainer.findViewById(R.id.native_body);
                    Button button = (Button) mNativeAdContainer.findViewById(R.id.native_call_to_action);

                    NativeAd.downloadAndDisplayImage(coverImage, ivCoverImage);
                    NativeAd.downloadAndDisplayImage(iconForAd, ivIcon);
                    tvTitle.setText(titleForAd);
                    tvBody.setText(bodyForAd);
                    button.setText(titleForAdButton);

                    LinearLayout adChoicesContainer= (LinearLayout) mNativeAdContainer.findViewById(R.id.ad_choices_container);
                    // The AdChoices view is inserted at index 0, so it comes first in its
                    // container.
                    AdChoicesView adChoicesView = new AdChoicesView(ApplySuccessActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Only the button, the cover image and the icon are registered for ad clicks;
                    // taps on the title and body are not passed to the ad.
                    List<View> views = new ArrayList<View>();
                    views.add(button);
                    views.add(ivCoverImage);
                    views.add(ivIcon);
                    nativeAd.registerViewForInteraction(mNativeAdContainer,views); // <-- NativeAd hooked to its container

                    // The container becomes visible only after it has been filled and registered.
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
        // Starts the load asynchronously; the result arrives through the listener above.
        nativeAd.loadAd();
    }


}
