/*
 * Turns framework callbacks into a few hooks for subclasses. The view chain ends in null, so a
 * subclass that overrides none of the three builders has no view.
 */
package com.ixdetec.baseframe.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 表情页 Fragment 基类
 * 视图：onCreateView 调用 createView，默认转到 inflateView，再默认转到 inflaterView，子类重写其中一个；
 * 视图创建后依次调用 loadArguments、initData；可见性变化时调用 onVisible / onInvisible。
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so both hooks may touch views; arguments are read before
        // data is loaded, and initData can rely on that order.
        loadArguments();
        initData();
    }

    /**
     * 创建视图，默认交给 inflateView
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    /**
     * 创建视图，默认交给 inflaterView
     */
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflaterView(inflater, container, savedInstanceState);
    }

    /**
     * 创建视图，默认没有视图
     */
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 读取参数（getArguments），视图创建后调用
     */
    protected void loadArguments() {
    }

    /**
     * 加载数据，loadArguments 之后调用
     */
    protected void initData() {
    }

    /**
     * 实例的唯一标识，默认为类名
     */
    public String getInstanceKey() {
        // Both keys are the class name, so two instances of one class share them; override these
        // methods to tell instances apart.
        return getClass().getName();
    }

    /**
     * 添加到 FragmentManager 时用的 tag，默认为类名
     */
    public String getFragmentTag() {
        return getClass().getName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so the fragment's own hint is already updated when the hooks run.
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility comes from two independent sources, the pager hint and show/hide, so
        // onVisible or onInvisible can run more than once in a row.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /**
     * 变为可见
     */
    public void onVisible() {
    }

    /**
     * 变为不可见
     */
    public void onInvisible() {
    }
}
