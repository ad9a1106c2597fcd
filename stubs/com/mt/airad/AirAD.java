// Stand-in for the AirAD ad SDK (not shipped here): an empty view that layouts can hold. Shows no ad.
package com.mt.airad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AirAD extends View {
    private boolean backgroundAutoHidden;

    public AirAD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setGlobalParameter(String appId, boolean testMode) {
    }

    public void setBackgroundAutoHidden(boolean hidden) {
        backgroundAutoHidden = hidden;
    }

    public boolean isBackgroundAutoHidden() {
        return backgroundAutoHidden;
    }
}
