/*
 * Binds the views of a ResourceSquareReleaseEditActivity layout to that activity's fields and
 * routes their clicks to target.onViewClicked, then undoes both in unbind. It looks up the same
 * ids, with the same types, as the ResourceSquareReleaseActivity binding, so a change to the
 * shared layout ids must be made in both. Views that get a listener are kept in private fields,
 * because unbind needs them to detach the listeners. The constructor must finish before unbind
 * runs, and unbind is allowed only once.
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

public class ResourceSquareReleaseEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private ResourceSquareReleaseEditActivity target;

  /**
   * Views with an installed listener are kept here for unbind only; no other code in this class
   * reads them.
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
   * Convenience form that binds against the activity's whole window through its decor view.
   */
  public ResourceSquareReleaseEditActivity_ViewBinding(ResourceSquareReleaseEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order and stop at the first missing or mistyped view with an exception,
   * leaving earlier fields already assigned on the target.
   */
  public ResourceSquareReleaseEditActivity_ViewBinding(final ResourceSquareReleaseEditActivity target,
      View source) {
    this.target = target;

    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    // Reused for each view that needs both a typed field and a click listener.
    View view;
    // findRequiredView returns a plain View, which castView then checks is a TextView before tv_lx
    // is assigned.
    view = Utils.findRequiredView(source, R.id.tv_lx, "field 'tv_lx' and method 'onViewClicked'");
    target.tv_lx = Utils.castView(view, R.id.tv_lx, "field 'tv_lx'", TextView.class);
    tvLxView = view;
    // Like every listener here, this forwards the clicked view to the single onViewClicked
    // handler, which must branch on the view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain EditText lookups with no click handling, so they need no stored View for unbind.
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
    // The two LinearLayouts are fields only; clicks are wired on tv_yjsj and tv_yjzq instead.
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
    // The field tv_submit is bound to R.id.ok, not to an id of the same name, so the description
    // text is what identifies it if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ok, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.ok, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three RecyclerViews are fields only; nothing here sets adapters or layout managers on
    // them.
    target.recycler_photo = Utils.findRequiredViewAsType(source, R.id.recycler_photo, "field 'recycler_photo'", RecyclerView.class);
    target.recycler_video = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recycler_video'", RecyclerView.class);
    target.recycler_head = Utils.findRequiredViewAsType(source, R.id.recycler_head, "field 'recycler_head'", RecyclerView.class);
    // This view has a listener but no field on the activity, so the description names only the
    // method.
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
    ResourceSquareReleaseEditActivity target = this.target;
    // Throws on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding stops holding the activity.
    this.target = null;

    // The activity loses all thirty view references it was given; code there that runs after
    // unbind will read null.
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

    // Each listener holds the final target captured in the constructor, so removing it breaks the
    // view-to-activity link; a view left with its listener would keep the activity alive.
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
    // Cleared last, in the same way as the other thirteen views.
    preVBackView.setOnClickListener(null);
    preVBackView = null;
  }
}
