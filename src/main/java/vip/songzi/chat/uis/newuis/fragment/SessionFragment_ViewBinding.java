/*
 * Binds SessionFragment's header icons, titles and session RecyclerView into the fragment's
 * fields. Taps on the four plus icons and on tv_pc are sent to the fragment's onClick. Every
 * lookup is required, so a missing or mistyped view throws during construction. The five clickable
 * views are also stored here so that unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package vip.songzi.chat.uis.newuis.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SessionFragment_ViewBinding implements Unbinder {
  private SessionFragment target;

  /**
   * These references exist only for unbind. Views without click handling are assigned to the
   * fragment and not kept here.
   */
  private View plus4View;
  private View plus3View;
  private View plus2View;
  private View plus1View;
  private View tvPcView;

  public SessionFragment_ViewBinding(final SessionFragment target, View source) {
    this.target = target;

    View view;
    // Plain lookups: richScan, title and mesJiazai get no listener from this class.
    target.richScan = Utils.findRequiredViewAsType(source, R.id.rich_scan, "field 'richScan'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mesJiazai = Utils.findRequiredViewAsType(source, R.id.mes_jiazai, "field 'mesJiazai'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.plus_4, "field 'plus4' and method 'onClick'");
    target.plus4 = Utils.castView(view, R.id.plus_4, "field 'plus4'", ImageView.class);
    plus4View = view;
    // All five clickable views share target.onClick, so that method must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_3, "field 'plus3' and method 'onClick'");
    target.plus3 = Utils.castView(view, R.id.plus_3, "field 'plus3'", ImageView.class);
    plus3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_2, "field 'plus2' and method 'onClick'");
    target.plus2 = Utils.castView(view, R.id.plus_2, "field 'plus2'", ImageView.class);
    plus2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_1, "field 'plus1' and method 'onClick'");
    target.plus1 = Utils.castView(view, R.id.plus_1, "field 'plus1'", ImageView.class);
    plus1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleZ = Utils.findRequiredViewAsType(source, R.id.tv_title_z, "field 'tvTitleZ'", TextView.class);
    // The field name tv_pc is used as it stands; the quoted text only labels it in lookup errors.
    view = Utils.findRequiredView(source, R.id.tv_pc, "field 'tv_pc' and method 'onClick'");
    target.tv_pc = Utils.castView(view, R.id.tv_pc, "field 'tv_pc'", TextView.class);
    tvPcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The session list is bound last and gets no listener here; its content is handled by the
    // fragment.
    target.chatSessionList = Utils.findRequiredViewAsType(source, R.id.chat_session_list, "field 'chatSessionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionFragment target = this.target;
    // A second call finds target already null and throws, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richScan = null;
    target.title = null;
    target.mesJiazai = null;
    target.plus4 = null;
    target.plus3 = null;
    target.plus2 = null;
    target.plus1 = null;
    target.tvTitleZ = null;
    target.tv_pc = null;
    target.chatSessionList = null;

    // Listeners are removed after the fields are cleared, using the references kept in this class,
    // so the views no longer point back to the fragment.
    plus4View.setOnClickListener(null);
    plus4View = null;
    plus3View.setOnClickListener(null);
    plus3View = null;
    plus2View.setOnClickListener(null);
    plus2View = null;
    plus1View.setOnClickListener(null);
    plus1View = null;
    tvPcView.setOnClickListener(null);
    tvPcView = null;
  }
}
