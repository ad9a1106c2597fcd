// Stand-in for WiEngine's Director (the engine is not shipped here): the GL renderer and lifecycle
// source, without GL. It keeps the running scene and window size and tells its lifecycle
// listeners of pause, resume, end and the surface's creation and changes. Draws nothing.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Director implements GLSurfaceView.Renderer {

    public interface IDirectorLifecycleListener {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();

        void onDirectorPaused();

        void onDirectorResumed();

        void onDirectorEnded();

        void onDirectorScreenCaptured(String path);
    }

    private static Director instance;
    private final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
    private Context context;
    private WYSize surfaceSize;
    private Scene runningScene;
    private boolean paused;

    public static Director getInstance() {
        if (instance == null) {
            instance = new Director();
        }
        return instance;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The surface's size once it has reported one, else the display's. */
    public WYSize getWindowSize() {
        if (surfaceSize != null) {
            return WYSize.make(surfaceSize.width, surfaceSize.height);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return WYSize.make(dm.widthPixels, dm.heightPixels);
    }

    /** Screen coordinates (y down) to GL coordinates (y up). */
    public WYPoint convertToGL(float x, float y) {
        return WYPoint.make(x, getWindowSize().height - y);
    }

    private void tell(Consumer<IDirectorLifecycleListener> event) {
        for (IDirectorLifecycleListener l : listeners) {
            event.accept(l);
        }
    }

    public void addLifecycleListener(IDirectorLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeLifecycleListener(IDirectorLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void runWithScene(Scene scene) {
        runningScene = scene;
    }

    public void replaceScene(Scene scene) {
        runningScene = scene;
    }

    public Scene getRunningScene() {
        return runningScene;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
        tell(l -> l.onDirectorPaused());
    }

    public void resume() {
        paused = false;
        tell(l -> l.onDirectorResumed());
    }

    /** Ends this Director: the next getInstance() makes a new one. */
    public void end() {
        tell(l -> l.onDirectorEnded());
        listeners.clear();
        runningScene = null;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        tell(l -> l.onSurfaceCreated());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceSize = WYSize.make(width, height);
        tell(l -> l.onSurfaceChanged(width, height));
    }

    /**
     * WiEngine's Director draws the running scene on each frame; this stub leaves the frame
     * untouched, so nothing is ever drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
