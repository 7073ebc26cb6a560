// Stand-in for the ad library's banner view: there is no ad server here, so it loads nothing and
// shows nothing. It is a FrameLayout with no children, so it measures 0 for wrap_content and takes
// no room, as a banner does before an ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
