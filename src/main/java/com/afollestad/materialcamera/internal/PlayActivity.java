package com.afollestad.materialcamera.internal;

/**
 * 聊天里点开视频消息时的全屏播放页：播放 "videoUrl" 附加参数给出的视频（本地路径或网络地址），
 * 界面和操作与 PlayNewActivity 相同。
 */
public class PlayActivity extends PlayNewActivity {
}
