/*
 * Shows a full-width dialog with one button, anchored to the bottom of the screen with a popup
 * animation. Tapping the button runs three ThemeUtils calls in a fixed order and then dismisses
 * the dialog.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvivia.android.solo.launcher.theme.template.R;
import com.talvivia.android.solo.launcher.theme.template.utils.ThemeUtils;

public class DownloadDialog extends Dialog implements View.OnClickListener {
	private Context mContext;

	public DownloadDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
		setContentView(R.layout.dialog_download);
		getWindow().setWindowAnimations(R.style.popupAnimation);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView okBtn = (TextView) findViewById(R.id.solo_download_txv);
		okBtn.setOnClickListener(this);
	}

	/**
	 * The calls run in this order: send the inactive-theme broadcast, open the market link, then
	 * set the apply-theme flag.
	 */
	private void downloadLauncher() {
		ThemeUtils.sendInactiveThemeFlagBroadcast(mContext);
		ThemeUtils.goToMarket(mContext, "https://app.appsflyer.com/home.solo.launcher.free?pid=ThemePackage");
		ThemeUtils.activeApplyThemeFlag(mContext);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed after the calls run, whether or not the market page opened.
		downloadLauncher();
		dismiss();
	}
}
