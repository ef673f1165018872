/*
 * Looks up every form view of a SubscribeInfoActivity and assigns it to the matching field. It
 * also sends clicks from the back control, the submit button and the five picker text views to the
 * activity's single onViewClicked, which tells them apart by view id. The text views that open
 * pickers are both stored as fields and kept as click sources. unbind clears those fields and
 * detaches each listener, and a second call throws.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SubscribeInfoActivity_ViewBinding implements Unbinder {
  private SubscribeInfoActivity target;

  private View jzrlxView;

  private View mcyjView;

  private View xzjzlxView;

  private View xzyyrqView;

  private View xzyysdView;

  private View backView;

  private View submitView;

  public SubscribeInfoActivity_ViewBinding(SubscribeInfoActivity target) {
    // The search starts at the window's decor view, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeInfoActivity_ViewBinding(final SubscribeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.pre_tv_title = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'pre_tv_title'", TextView.class);
    target.edt_xm = Utils.findRequiredViewAsType(source, R.id.edt_xm, "field 'edt_xm'", EditText.class);
    // One lookup serves both the field and the listener. If the id is missing it throws, and the
    // quoted text names what needed it.
    view = Utils.findRequiredView(source, R.id.tv_jzrlx, "field 'tv_jzrlx' and method 'onViewClicked'");
    // castView throws if the view found is not a TextView.
    target.tv_jzrlx = Utils.castView(view, R.id.tv_jzrlx, "field 'tv_jzrlx'", TextView.class);
    jzrlxView = view;
    // Every listener captures the final target and forwards the clicked view, so the activity's
    // switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edt_nl = Utils.findRequiredViewAsType(source, R.id.edt_nl, "field 'edt_nl'", EditText.class);
    target.edt_lxdh = Utils.findRequiredViewAsType(source, R.id.edt_lxdh, "field 'edt_lxdh'", EditText.class);
    target.edt_sg = Utils.findRequiredViewAsType(source, R.id.edt_sg, "field 'edt_sg'", EditText.class);
    target.edt_tz = Utils.findRequiredViewAsType(source, R.id.edt_tz, "field 'edt_tz'", EditText.class);
    target.edt_yjs = Utils.findRequiredViewAsType(source, R.id.edt_yjs, "field 'edt_yjs'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_mcyj, "field 'tv_mcyj' and method 'onViewClicked'");
    target.tv_mcyj = Utils.castView(view, R.id.tv_mcyj, "field 'tv_mcyj'", TextView.class);
    mcyjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edt_jwbs = Utils.findRequiredViewAsType(source, R.id.edt_jwbs, "field 'edt_jwbs'", EditText.class);
    target.edt_ly = Utils.findRequiredViewAsType(source, R.id.edt_ly, "field 'edt_ly'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_xzjzlx, "field 'tv_xzjzlx' and method 'onViewClicked'");
    target.tv_xzjzlx = Utils.castView(view, R.id.tv_xzjzlx, "field 'tv_xzjzlx'", TextView.class);
    xzjzlxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xzyyrq, "field 'tv_xzyyrq' and method 'onViewClicked'");
    target.tv_xzyyrq = Utils.castView(view, R.id.tv_xzyyrq, "field 'tv_xzyyrq'", TextView.class);
    xzyyrqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xzyysd, "field 'tv_xzyysd' and method 'onViewClicked'");
    target.tv_xzyysd = Utils.castView(view, R.id.tv_xzyysd, "field 'tv_xzyysd'", TextView.class);
    xzyysdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back control and the submit button have no field, and only their click listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SubscribeInfoActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here before touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pre_tv_title = null;
    target.edt_xm = null;
    target.tv_jzrlx = null;
    target.edt_nl = null;
    target.edt_lxdh = null;
    target.edt_sg = null;
    target.edt_tz = null;
    target.edt_yjs = null;
    target.tv_mcyj = null;
    target.edt_jwbs = null;
    target.edt_ly = null;
    target.tv_xzjzlx = null;
    target.tv_xzyyrq = null;
    target.tv_xzyysd = null;

    // Removing the listeners drops their reference to the activity, since each one captured
    // target.
    jzrlxView.setOnClickListener(null);
    jzrlxView = null;
    mcyjView.setOnClickListener(null);
    mcyjView = null;
    xzjzlxView.setOnClickListener(null);
    xzjzlxView = null;
    xzyyrqView.setOnClickListener(null);
    xzyyrqView = null;
    xzyysdView.setOnClickListener(null);
    xzyysdView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
