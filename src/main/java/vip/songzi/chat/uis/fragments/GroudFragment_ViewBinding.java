/*
 * Looks up the five list, empty-state and search views in a root view and assigns them to a
 * GroudFragment's fields. Utils.findRequiredViewAsType fails at once if an id is missing or has
 * the wrong view type. unbind clears every field and the stored target, so a second unbind throws.
 */
package vip.songzi.chat.uis.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class GroudFragment_ViewBinding implements Unbinder {
  private GroudFragment target;

  public GroudFragment_ViewBinding(GroudFragment target, View source) {
    this.target = target;

    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
    target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
    target.tv_null_content = Utils.findRequiredViewAsType(source, R.id.tv_null_content, "field 'tv_null_content'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroudFragment target = this.target;
    // The stored target is set to null before the fields are cleared, so any later unbind call
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupList = null;
    target.ll_null = null;
    target.tv_null_content = null;
    target.tv_search = null;
    target.ll_search = null;
  }
}
