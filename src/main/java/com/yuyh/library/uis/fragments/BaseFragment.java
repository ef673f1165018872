/*
 * Base for fragments that inflate a layout, bind views with ButterKnife and then hand off to init.
 * The view path is onCreateView (inflate and bind), then onViewCreated (init), then onDestroyView,
 * which dismisses the progress dialog and releases the binding. A single ProgressDialog is created
 * on first use and reused across showProgress calls. The startActivity overloads each fill in
 * defaults and fall through to the three-argument form.
 */
package com.yuyh.library.uis.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类
 * onCreateView 加载 getContentViewId() 的布局（mRoot）并做 ButterKnife 绑定，
 * 视图创建后（onViewCreated）调用 init。另有进度框、Toast、打开 Activity 等常用方法。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** 根视图 */
    protected View mRoot;

    /** 进度框，showProgress 时创建 */
    private ProgressDialog progressDialog;

    /**
     * Holds the binding made in onCreateView and is cleared in onDestroyView, so a later view gets
     * a fresh binding.
     */
    private Unbinder unbinder;

    /**
     * 布局 id
     */
    public abstract int getContentViewId();

    /**
     * 界面初始化（布局加载和 ButterKnife 绑定之后调用）
     */
    public abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRoot = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists and its fields are bound, so init can use mRoot and the bound
        // views.
        init(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached (no activity) or the message is null or
        // empty.
        if (activity != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示进度框，可点返回取消
     *
     * @param msg 提示文字，空时显示“加载中...”
     */
    public void showProgress(String msg) {
        Activity activity = getActivity();
        // A detached fragment or a finishing activity gets no dialog, since showing one on a
        // closing window can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is built once and reused; later calls only replace its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            // Touches outside do not dismiss it, but the back key still can, because the dialog
            // stays cancelable.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        // Avoids calling show again on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 打开 Activity
     */
    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * 打开 Activity，bundle 放入 Intent 的 extras
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, false);
    }

    /**
     * 打开 Activity
     *
     * @param isFinish 是否同时关闭所在的 Activity
     */
    public void startActivity(Class<?> cls, Bundle bundle, boolean isFinish) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The host activity is finished only after the new one has been started, so the launch
        // happens from a still-live context.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 打开 Activity 并等待结果（结果回到本 Fragment 的 onActivityResult），bundle 放入 Intent 的 extras
     */
    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog while its window is still valid, before the view goes away.
        hideProgress();
        if (unbinder != null) {
            try {
                // A second unbind on the same Unbinder throws IllegalStateException, which is
                // swallowed here.
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // 已解绑
            }
            unbinder = null;
        }
        super.onDestroyView();
    }
}
