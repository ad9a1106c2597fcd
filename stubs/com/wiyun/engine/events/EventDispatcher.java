// Stand-in for WiEngine's EventDispatcher (the engine is not shipped here): hands each touch to
// the touch-enabled layers of the Director's running scene until one of them takes it.
package com.wiyun.engine.events;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.util.function.BiPredicate;

/**
 * Hands each touch event to the running scene's direct children that are touch-enabled Layers, in
 * child-list order, stopping at the first whose handler returns true; nothing happens without a
 * running scene, and gesture callbacks consume nothing.
 */
public class EventDispatcher implements GestureDetector.OnGestureListener {
    private static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    private void dispatch(MotionEvent event, BiPredicate<Layer, MotionEvent> handler) {
        Scene scene = Director.getInstance().getRunningScene();
        if (scene == null) {
            return;
        }
        for (Node child : scene.getChildren()) {
            if (child instanceof Layer && ((Layer) child).isTouchEnabled() && handler.test((Layer) child, event)) {
                return;
            }
        }
    }

    public void touchesBegan(MotionEvent event) {
        dispatch(event, Layer::wyTouchesBegan);
    }

    public void touchesMoved(MotionEvent event) {
        dispatch(event, Layer::wyTouchesMoved);
    }

    public void touchesEnded(MotionEvent event) {
        dispatch(event, Layer::wyTouchesEnded);
    }

    public void touchesCancelled(MotionEvent event) {
        dispatch(event, Layer::wyTouchesCancelled);
    }

    public void touchesPointerBegan(MotionEvent event) {
        dispatch(event, Layer::wyTouchesPointerBegan);
    }

    public void touchesPointerEnded(MotionEvent event) {
        dispatch(event, Layer::wyTouchesPointerEnded);
    }

    // Gestures are not handed on by this stand-in.
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
