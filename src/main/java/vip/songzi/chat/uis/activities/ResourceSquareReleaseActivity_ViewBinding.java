/*
 * Binds the views of a ResourceSquareReleaseActivity layout to that activity's fields, wires their
 * clicks, and later releases both. The two-argument constructor finds each view by id under a root
 * view and stores it on the target. For fourteen views it also installs a debouncing listener that
 * forwards to target.onViewClicked, and keeps that view in a private field here. unbind uses those
 * fields to detach the listeners, nulls every bound field on the activity, and may run only once
 * per instance.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class ResourceSquareReleaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and treats null as "already cleared", so it
   * doubles as the bound flag.
   */
  private ResourceSquareReleaseActivity target;

  /**
   * This and the View fields below hold only the views that received a listener; they are written
   * in the constructor and read only by unbind to remove those listeners.
   */
  private View tvLxView;

  private View tvXxView;

  private View tvJgView;

  private View tvYjView;

  private View tvSlView;

  private View tvFsView;

  private View tvLianXView;

  private View tvXlView;

  private View tvYjsjView;

  private View tvYjzqView;

  private View tvSfscView;

  private View tvSfkjmView;

  private View tvSubmitView;

  private View preVBackView;

  /**
   * Searches the window's decor view, so every id is looked up across the whole window; the
   * activity's content must already be in place or the required lookups fail.
   */
  public ResourceSquareReleaseActivity_ViewBinding(ResourceSquareReleaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the library throw,
   * and the quoted description, such as field 'tv_lx', names the culprit; fields bound before the
   * failure remain set on the target.
   */
  public ResourceSquareReleaseActivity_ViewBinding(final ResourceSquareReleaseActivity target,
      View source) {
    this.target = target;

    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    View view;
    // Two steps instead of findRequiredViewAsType because the untyped view is still needed for the
    // listener and for tvLxView, while castView checks the TextView type for the field.
    view = Utils.findRequiredView(source, R.id.tv_lx, "field 'tv_lx' and method 'onViewClicked'");
    target.tv_lx = Utils.castView(view, R.id.tv_lx, "field 'tv_lx'", TextView.class);
    tvLxView = view;
    // Every listener calls the same target.onViewClicked with the clicked view, so that method
    // must tell sources apart itself, for example by p0.getId(); the debouncing base class
    // suppresses clicks that follow each other too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Input fields are bound by type only and get no listener, so unbind has nothing to detach for
    // them.
    target.edt_mz = Utils.findRequiredViewAsType(source, R.id.edt_mz, "field 'edt_mz'", EditText.class);
    target.edt_nl = Utils.findRequiredViewAsType(source, R.id.edt_nl, "field 'edt_nl'", EditText.class);
    target.edt_sg = Utils.findRequiredViewAsType(source, R.id.edt_sg, "field 'edt_sg'", EditText.class);
    target.edt_tz = Utils.findRequiredViewAsType(source, R.id.edt_tz, "field 'edt_tz'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_xx, "field 'tv_xx' and method 'onViewClicked'");
    target.tv_xx = Utils.castView(view, R.id.tv_xx, "field 'tv_xx'", TextView.class);
    tvXxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_hy = Utils.findRequiredViewAsType(source, R.id.edt_hy, "field 'edt_hy'", EditText.class);
    target.edt_minZu = Utils.findRequiredViewAsType(source, R.id.edt_minZu, "field 'edt_minZu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_jg, "field 'tv_jg' and method 'onViewClicked'");
    target.tv_jg = Utils.castView(view, R.id.tv_jg, "field 'tv_jg'", TextView.class);
    tvJgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_szcs = Utils.findRequiredViewAsType(source, R.id.edt_szcs, "field 'edt_szcs'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_yj, "field 'tv_yj' and method 'onViewClicked'");
    target.tv_yj = Utils.castView(view, R.id.tv_yj, "field 'tv_yj'", TextView.class);
    tvYjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sl, "field 'tv_sl' and method 'onViewClicked'");
    target.tv_sl = Utils.castView(view, R.id.tv_sl, "field 'tv_sl'", TextView.class);
    tvSlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fs, "field 'tv_fs' and method 'onViewClicked'");
    target.tv_fs = Utils.castView(view, R.id.tv_fs, "field 'tv_fs'", TextView.class);
    tvFsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lianX, "field 'tv_lianX' and method 'onViewClicked'");
    target.tv_lianX = Utils.castView(view, R.id.tv_lianX, "field 'tv_lianX'", TextView.class);
    tvLianXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_zmydwg = Utils.findRequiredViewAsType(source, R.id.edt_zmydwg, "field 'edt_zmydwg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_xl, "field 'tv_xl' and method 'onViewClicked'");
    target.tv_xl = Utils.castView(view, R.id.tv_xl, "field 'tv_xl'", TextView.class);
    tvXlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_zy = Utils.findRequiredViewAsType(source, R.id.edt_zy, "field 'edt_zy'", EditText.class);
    target.edt_xg = Utils.findRequiredViewAsType(source, R.id.edt_xg, "field 'edt_xg'", EditText.class);
    target.edt_xqah = Utils.findRequiredViewAsType(source, R.id.edt_xqah, "field 'edt_xqah'", EditText.class);
    // ll_yjsj and ll_yjzq are bound as LinearLayout fields only; the clickable views are tv_yjsj
    // and tv_yjzq.
    target.ll_yjsj = Utils.findRequiredViewAsType(source, R.id.ll_yjsj, "field 'll_yjsj'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yjsj, "field 'tv_yjsj' and method 'onViewClicked'");
    target.tv_yjsj = Utils.castView(view, R.id.tv_yjsj, "field 'tv_yjsj'", TextView.class);
    tvYjsjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_yjzq = Utils.findRequiredViewAsType(source, R.id.ll_yjzq, "field 'll_yjzq'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yjzq, "field 'tv_yjzq' and method 'onViewClicked'");
    target.tv_yjzq = Utils.castView(view, R.id.tv_yjzq, "field 'tv_yjzq'", TextView.class);
    tvYjzqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sfsc, "field 'tv_sfsc' and method 'onViewClicked'");
    target.tv_sfsc = Utils.castView(view, R.id.tv_sfsc, "field 'tv_sfsc'", TextView.class);
    tvSfscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sfkjm, "field 'tv_sfkjm' and method 'onViewClicked'");
    target.tv_sfkjm = Utils.castView(view, R.id.tv_sfkjm, "field 'tv_sfkjm'", TextView.class);
    tvSfkjmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id is R.id.ok while the field is tv_submit, so renaming either means editing this
    // lookup and the castView call below together.
    view = Utils.findRequiredView(source, R.id.ok, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.ok, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler_photo = Utils.findRequiredViewAsType(source, R.id.recycler_photo, "field 'recycler_photo'", RecyclerView.class);
    target.recycler_video = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recycler_video'", RecyclerView.class);
    target.recycler_head = Utils.findRequiredViewAsType(source, R.id.recycler_head, "field 'recycler_head'", RecyclerView.class);
    // pre_v_back gets a listener but no activity field, so preVBackView is the only reference that
    // lets unbind clear it.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    preVBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResourceSquareReleaseActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference means a binding object kept after unbind no longer holds the
    // activity.
    this.target = null;

    // Resets all thirty fields the constructor assigned, so the activity holds no views afterwards
    // and any later access in it sees null.
    target.pre_tv_title = null;
    target.tv_lx = null;
    target.edt_mz = null;
    target.edt_nl = null;
    target.edt_sg = null;
    target.edt_tz = null;
    target.tv_xx = null;
    target.edt_hy = null;
    target.edt_minZu = null;
    target.tv_jg = null;
    target.edt_szcs = null;
    target.tv_yj = null;
    target.tv_sl = null;
    target.tv_fs = null;
    target.tv_lianX = null;
    target.edt_zmydwg = null;
    target.tv_xl = null;
    target.edt_zy = null;
    target.edt_xg = null;
    target.edt_xqah = null;
    target.ll_yjsj = null;
    target.tv_yjsj = null;
    target.ll_yjzq = null;
    target.tv_yjzq = null;
    target.tv_sfsc = null;
    target.tv_sfkjm = null;
    target.tv_submit = null;
    target.recycler_photo = null;
    target.recycler_video = null;
    target.recycler_head = null;

    // The anonymous listeners capture target, so leaving one attached would keep the activity
    // reachable from its view; each stored view is used without a null check, which assumes the
    // constructor completed.
    tvLxView.setOnClickListener(null);
    tvLxView = null;
    tvXxView.setOnClickListener(null);
    tvXxView = null;
    tvJgView.setOnClickListener(null);
    tvJgView = null;
    tvYjView.setOnClickListener(null);
    tvYjView = null;
    tvSlView.setOnClickListener(null);
    tvSlView = null;
    tvFsView.setOnClickListener(null);
    tvFsView = null;
    tvLianXView.setOnClickListener(null);
    tvLianXView = null;
    tvXlView.setOnClickListener(null);
    tvXlView = null;
    tvYjsjView.setOnClickListener(null);
    tvYjsjView = null;
    tvYjzqView.setOnClickListener(null);
    tvYjzqView = null;
    tvSfscView.setOnClickListener(null);
    tvSfscView = null;
    tvSfkjmView.setOnClickListener(null);
    tvSfkjmView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
