// Stand-in for the ad service's SDK, which cannot be reached here: only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The ad's choices mark: a plain "Ad" label here.
 */
public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("Ad");
    }
}
