/*
 * Binds the history screen's four view fields and routes the back button's clicks to
 * onViewClicked. Views are looked up in the activity's decor view unless a root view is given.
 * unbind clears the fields and the click listener and may run only once, because a second call
 * throws IllegalStateException.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.songzi.chat.R;

public class MemorandumSettingHistoryActivity_ViewBinding implements Unbinder {
  private MemorandumSettingHistoryActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view2131363239;

  public MemorandumSettingHistoryActivity_ViewBinding(MemorandumSettingHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemorandumSettingHistoryActivity_ViewBinding(final MemorandumSettingHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    view2131363239 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap gives one back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemorandumSettingHistoryActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.edt_search = null;

    view2131363239.setOnClickListener(null);
    view2131363239 = null;
  }
}
