// Stand-in for WiEngine's Sprite (the engine is not shipped here): a node that keeps its texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
    private final Texture2D texture;

    private Sprite(Texture2D texture) {
        this.texture = texture;
    }

    public static Sprite make(int resId) {
        return new Sprite(Texture2D.makePNG(resId));
    }

    public Texture2D getTexture() {
        return texture;
    }

    /** Drawing only: nothing to keep without a renderer. */
    public void setAutoFit(boolean autoFit) {
    }

    /** Drawing only: nothing to keep without a renderer. */
    public void setDither(boolean dither) {
    }
}
