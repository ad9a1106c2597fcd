// Stand-in for the WAPS SDK's banner (the SDK is not shipped here): logs the request, shows no ad.
package com.waps;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AdView {
    public AdView(Context context, LinearLayout layout) {
    }

    public void DisplayAd(int seconds) {
        Log.i("AdView", "DisplayAd " + seconds);
    }
}
