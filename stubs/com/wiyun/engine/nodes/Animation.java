// Stand-in for WiEngine's Animation (the engine is not shipped here): only its callback type.
package com.wiyun.engine.nodes;

public class Animation {
    public interface IAnimationCallback {
        void onAnimationEnded(int animationId);

        void onAnimationFrameChanged(int animationId, int frameIndex);
    }
}
