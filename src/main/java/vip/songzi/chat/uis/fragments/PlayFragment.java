/*
 * Hosts a GLSurfaceView that draws a remote WebRTC video stream. onCreateView inflates the layout,
 * binds friendVideo, and passes it to VideoRendererGui. It then creates a renderer covering the
 * whole surface and exposes it as remoteRender, for a video track to draw into. onDestroyView
 * releases the view bindings.
 */
package vip.songzi.chat.uis.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

import vip.songzi.chat.R;

public class PlayFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.friendVideo)
    GLSurfaceView friendVideo;

    /**
     * The root remote client renderer.
     * 远端渲染的容器
     */
    public VideoRenderer.Callbacks remoteRender;

    /**
     * Default video size is 100x100
     * 默认是100*100
     */
    private int vWidth = 100;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videocall_pup, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The surface is registered with VideoRendererGui before createGuiRenderer. The runnable,
        // left empty, runs once the GL context is ready.
        VideoRendererGui.setView(friendVideo, new Runnable() {
            @Override
            public void run() {

            }
        });

        // SCALE_ASPECT_FILL fills the area and crops any overflow; the final true mirrors the
        // image.
        remoteRender = VideoRendererGui.createGuiRenderer(0, 0,
                vWidth, vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears friendVideo through the binding once the view is destroyed.
        unbinder.unbind();
    }
}
