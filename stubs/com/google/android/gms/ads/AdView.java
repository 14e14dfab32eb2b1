// Stand-in for Google Play services' banner view: an empty View that takes a request and logs it; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    /**
     * The attrs only go to View here; the real AdView also reads its ad size and unit id from
     * them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "banner loaded");
    }
}
