// Stand-in for the interstitial ad library, whose ad service cannot be reached here: only what the app calls.
// A load answers on the main looper, failing when there is no network; the ad is a plain full-screen dialog reading "Ad".
package com.talvivia.android.lib.ads.ps.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class SoloInterstitial {

    private static SoloInterstitial sInstance;

    private Context mContext;
    private SoloInterstitialListener mListener;

    public static SoloInterstitial getInstance() {
        if (sInstance == null) {
            sInstance = new SoloInterstitial();
        }
        return sInstance;
    }

    public void loadAds(Context context, String placementId, SoloInterstitialListener listener) {
        mContext = context;
        mListener = listener;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = cm.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (network == null || !network.isConnected()) {
                    mListener.onLoadAdsError("No network");
                } else {
                    mListener.onAdsLoaded();
                }
            }
        });
    }

    public void show() {
        Dialog ad = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView text = new TextView(mContext);
        text.setText("Ad");
        ad.setContentView(text);
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onAdsClosed();
                }
            }
        });
        ad.show();
    }

    /**
     * Drops the listener; an ad already shown stays up.
     */
    public void destroy() {
        mListener = null;
    }
}
