/*
 * Shows the fragment_kefu layout as it is; init does nothing, so all content comes from the layout
 * itself.
 */
package vip.songzi.chat.uis.fragments;

import android.os.Bundle;

import com.yuyh.library.uis.fragments.BaseFragment;

import vip.songzi.chat.R;

/**
 * 在线客服（好友页的第二个标签）
 */
public class KeFuFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_kefu;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }
}
