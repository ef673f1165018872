/*
 * Bundles the host activity, the group id and the presenter so that list adapters and item holders
 * receive them as one argument; only the presenter can be replaced after construction.
 */
package vip.songzi.chat.dynamic;

import android.app.Activity;

import vip.songzi.chat.mvp.presenter.CirclePresenter;

/**
 * 群动态列表共用的东西：所在的界面、群 id（moduleId），以及处理赞、评论、删除的 presenter（可为 null）
 */
public class DynManageContainer {

    public final Activity activity;

    public final String moduleId;

    public CirclePresenter presenter;

    public DynManageContainer(Activity activity, String moduleId, CirclePresenter presenter) {
        this.activity = activity;
        this.moduleId = moduleId;
        this.presenter = presenter;
    }
}
