/*
 * Stand-in for the mobile ads service's banner view (com.google.android.gms.ads), which no
 * registry here serves. Layouts can hold it; a request is taken and stays loading, as no ad is
 * ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        return request != null;
    }
}
