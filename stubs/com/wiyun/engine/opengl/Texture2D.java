// Stand-in for WiEngine's Texture2D (the engine is not shipped here): loads the PNG through the
// Director's context, so missing art fails, and keeps which drawable it came from. No GL upload.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

public class Texture2D {
    private final int resId;

    private Texture2D(int resId) {
        this.resId = resId;
    }

    public static Texture2D makePNG(int resId) {
        if (BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId) == null) {
            throw new IllegalArgumentException("not a PNG: 0x" + Integer.toHexString(resId));
        }
        return new Texture2D(resId);
    }

    public int getResId() {
        return resId;
    }
}
