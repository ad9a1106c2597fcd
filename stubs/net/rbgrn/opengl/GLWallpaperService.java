// Stand-in for the GLWallpaperService library (not shipped here): a WallpaperService whose engine
// hands the surface's creation and size to its renderer, as the library's GL thread would, without
// GL, and resumes or pauses with the engine's visibility.
package net.rbgrn.opengl;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        private GLSurfaceView.Renderer renderer;

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
            super.onVisibilityChanged(visible);
        }

        /**
         * The library calls the renderer on its GL thread with live GL10 and EGLConfig objects;
         * this stub calls it at once on the engine's thread and passes null.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            renderer.onSurfaceCreated(null, null);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            renderer.onSurfaceChanged(null, width, height);
        }

        // A destroyed surface only stops the GL thread's drawing; the renderer is not told.

        public void onResume() {
        }

        /**
         * The library's onResume and onPause resume and pause its GL thread; here both are empty.
         */
        public void onPause() {
        }
    }
}
