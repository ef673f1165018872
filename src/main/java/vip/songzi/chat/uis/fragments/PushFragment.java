/*
 * Inflates the local video layout, points WebRTC's VideoRendererGui at the GLSurfaceView, and
 * creates a full-size renderer for local frames. The renderer is exposed through the public
 * localRender field so other code can attach it. A tap handler forwards camera switching to
 * RtcUtil, and the view bindings are released when the view is destroyed.
 */
package vip.songzi.chat.uis.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

import vip.songzi.chat.R;
import vip.songzi.chat.callmain.RtcUtil;

/**
 * WebRTC 视频通话里本端（推流）的画面，右上角按钮切换前后摄像头
 */
public class PushFragment extends Fragment {

    Unbinder unbinder;

    GLSurfaceView myVideoView;
    ImageView tbSwitch;

    /**
     * 本地画面的渲染器
     */
    public VideoRenderer.Callbacks localRender;

    /**
     * 默认是100*100
     */
    private int vWidth = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videocall_push, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The callback runs once the GL surface is ready; here it does nothing.
        VideoRendererGui.setView(myVideoView, new Runnable() {
            @Override
            public void run() {

            }
        });
        // VideoRendererGui takes position and size as percentages of the surface, so 0,0 with
        // vWidth 100 for both sides fills it; the last argument mirrors the image.
        localRender = VideoRendererGui.createGuiRenderer(0, 0,
                vWidth, vWidth,
                RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                true);
        return view;
    }

    /**
     * 切换摄像头
     */
    public void onViewClicked() {
        RtcUtil.switchCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
