/*
 * Stand-in for the old libjingle WebRTC (org.webrtc, io.pristine:libjingle 11139): the served
 * library is native code that can't run on the JVM, so its dependency is replaced. 
 * The OpenGL renderer of the old API: it keeps the view and the renderers' places (percentages of
 * the view) and draws nothing; setView runs its callback once the renderer is "ready".
 */
package org.webrtc;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class VideoRendererGui {

    /** One renderer's place in the view, in percent. */
    public static class YuvImageRenderer implements VideoRenderer.Callbacks {
        public int x;
        public int y;
        public int width;
        public int height;
        public RendererCommon.ScalingType scalingType;
        public boolean mirror;

        YuvImageRenderer(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
            setPosition(x, y, width, height, scalingType, mirror);
        }

        void setPosition(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.scalingType = scalingType;
            this.mirror = mirror;
        }

        @Override
        public void renderFrame(VideoRenderer.I420Frame frame) {
        }
    }

    private static GLSurfaceView surface;
    private static final List<YuvImageRenderer> renderers = new ArrayList<>();

    private VideoRendererGui() {
    }

    /**
     * Sets up no GL: the callback goes to the view's UI queue, or runs at once; the library runs
     * it on the GL thread once its EGL context exists.
     */
    public static synchronized void setView(GLSurfaceView view, Runnable eglContextReadyCallback) {
        surface = view;
        if (eglContextReadyCallback != null) {
            if (view != null) {
                view.post(eglContextReadyCallback);
            } else {
                eglContextReadyCallback.run();
            }
        }
    }

    /**
     * Takes any numbers; the library throws when the place leaves 0-100 or no view was set.
     */
    public static synchronized YuvImageRenderer createGuiRenderer(int x, int y, int width, int height,
                                                                  RendererCommon.ScalingType scalingType, boolean mirror) {
        YuvImageRenderer r = new YuvImageRenderer(x, y, width, height, scalingType, mirror);
        renderers.add(r);
        return r;
    }

    public static synchronized void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
                                           RendererCommon.ScalingType scalingType, boolean mirror) {
        if (renderer instanceof YuvImageRenderer) {
            ((YuvImageRenderer) renderer).setPosition(x, y, width, height, scalingType, mirror);
        }
    }

    public static synchronized void remove(VideoRenderer.Callbacks renderer) {
        renderers.remove(renderer);
    }

    public static synchronized void dispose() {
        renderers.clear();
        surface = null;
    }
}
