/*
 * Links MessageFragment's view fields to views found by id, and sends clicks on seven views to the
 * fragment's single onClick(View). Each click goes through a DebouncingOnClickListener, which
 * drops a click that comes right after another. Every clickable view is also kept in a …ClickView
 * field so unbind can detach its listener. tv_select_all, tv_delete and ll_search get only a click
 * handler and no field, while rl_selecte, title and tv_search get only a field. Because every
 * handler calls the same method, onClick must tell the views apart by the clicked view.
 */
package vip.songzi.chat.uis.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;
import vip.songzi.chat.view.downlist.MyRecyclerView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * These references exist only so unbind can remove each listener; each is set once in the
   * constructor.
   */
  private View plus1ClickView;
  private View plus2ClickView;
  private View plus3ClickView;
  private View selecteAllClickView;
  private View selectAllTextClickView;
  private View deleteClickView;
  private View searchClickView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", MyRecyclerView.class);
    // The view is looked up once and used both as the field and as the click target. The
    // description names both, so a missing id reports which one failed.
    view = Utils.findRequiredView(source, R.id.plus_1, "field 'plus_1' and method 'onClick'");
    target.plus_1 = Utils.castView(view, R.id.plus_1, "field 'plus_1'", ImageView.class);
    plus1ClickView = view;
    // Clicks pass through the debouncing wrapper before reaching target.onClick, with the clicked
    // view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_2, "field 'plus_2' and method 'onClick'");
    target.plus_2 = Utils.castView(view, R.id.plus_2, "field 'plus_2'", ImageView.class);
    plus2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_3, "field 'plus_3' and method 'onClick'");
    target.plus_3 = Utils.castView(view, R.id.plus_3, "field 'plus_3'", ImageView.class);
    plus3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selecte_all, "field 'iv_selecte_all' and method 'onClick'");
    target.iv_selecte_all = Utils.castView(view, R.id.iv_selecte_all, "field 'iv_selecte_all'", ImageView.class);
    selecteAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views are only assigned to fields and get no click handler.
    target.rl_selecte = Utils.findRequiredViewAsType(source, R.id.rl_selecte, "field 'rl_selecte'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // This view gets only a click handler, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClick'");
    selectAllTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first. Then each listener is removed and its reference dropped, so later
    // taps on these views no longer reach the unbound fragment.
    target.messageList = null;
    target.plus_1 = null;
    target.plus_2 = null;
    target.plus_3 = null;
    target.iv_selecte_all = null;
    target.rl_selecte = null;
    target.title = null;
    target.tv_search = null;

    plus1ClickView.setOnClickListener(null);
    plus1ClickView = null;
    plus2ClickView.setOnClickListener(null);
    plus2ClickView = null;
    plus3ClickView.setOnClickListener(null);
    plus3ClickView = null;
    selecteAllClickView.setOnClickListener(null);
    selecteAllClickView = null;
    selectAllTextClickView.setOnClickListener(null);
    selectAllTextClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
