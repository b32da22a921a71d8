/*
 * Builds a dialog as wide as the screen, anchored at the top or bottom, that starts an
 * interstitial load and shows a loading view as soon as it is built. The ad listener closes the
 * dialog after showing a loaded ad or after a load error. A flag chosen at construction can make
 * the back key do nothing, and detaching from the window destroys and clears the interstitial.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivia.android.lib.ads.ps.interstitial.SoloInterstitial;
import com.talvivia.android.lib.ads.ps.interstitial.SoloInterstitialListener;
import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.view.loading.LoadingView;

/**
 * Shows a loading view while an interstitial loads, and closes itself once the ad is shown or
 * fails to load.
 */
public class ShuffleDialog extends Dialog {
	private Context mContext;
	private LoadingView mLoadingView;
	private boolean mIsShuffDialogBack;
	private SoloInterstitial soloInterstitial;

	public ShuffleDialog(Activity context, boolean isShuffDialogAtTop, boolean isShuffDialogBackKeyVaild) {
		super(context, R.style.Dialog_Fullscreen_Trans);
		mContext = context;
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Height is the switch button height dimension plus half the screen width, e.g. a 1080 px
		// wide screen and a 96 px dimension give 96 + 540 = 636 px.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, (int) context.getResources().getDimension(R.dimen
				.extended_long_switch_btn_height) + dm.widthPixels / 2);

		mIsShuffDialogBack = isShuffDialogBackKeyVaild;
		View dialogView = LayoutInflater.from(context).inflate(R.layout.shuffle_dialog, null);
		setContentView(dialogView, params);

		loadAds();

		if (isShuffDialogAtTop) {
			getWindow().setWindowAnimations(R.style.shuffleTopAnimation);
			getWindow().setGravity(Gravity.TOP);
		} else {
			getWindow().setWindowAnimations(R.style.shuffleBottomAnimation);
			getWindow().setGravity(Gravity.BOTTOM);
		}
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	private void loadAds() {
		soloInterstitial = SoloInterstitial.getInstance();
		// The shared instance is kept in a field so onDetachedFromWindow can destroy it later.
		soloInterstitial.loadAds(mContext, "1002537", new SoloInterstitialListener() {
			@Override
			public void onAdsLoaded() {
				soloInterstitial.show();
				dismiss();
			}

			@Override
			public void onLoadAdsError(String s) {
				dismiss();
			}

			@Override
			public void onAdsClick() {

			}

			@Override
			public void onAdsClosed() {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the flag false, only a first back press (repeat count 0) is consumed; repeated
		// key-downs still reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (!mIsShuffDialogBack)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The field is set to null after destroy, so a second detach skips the call.
		if (null != soloInterstitial) {
			soloInterstitial.destroy();
			soloInterstitial = null;
		}
	}
}
