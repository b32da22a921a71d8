// Stand-in for the ad service's SDK, which cannot be reached here: only what the app calls.
// It serves one plain house ad, answered on the main looper as a real load would be.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    /**
     * An ad image: one solid colour here.
     */
    public static class Image {
        private final int mColor;

        Image(int color) {
            mColor = color;
        }
    }

    private AdListener mListener;
    private final List<View> mRegisteredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return "House ad";
    }

    public String getAdBody() {
        return "A placeholder ad.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(Color.rgb(0xFB, 0x8C, 0x00));
    }

    public Image getAdCoverImage() {
        return new Image(Color.rgb(0x43, 0xA0, 0x47));
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.mColor));
    }

    /**
     * The listed views report the ad's clicks to the listener.
     */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked(NativeAd.this);
                    }
                }
            });
            mRegisteredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : mRegisteredViews) {
            view.setOnClickListener(null);
        }
        mRegisteredViews.clear();
    }

    /**
     * Releases the ad: its listener hears nothing more.
     */
    public void destroy() {
        mListener = null;
    }
}
