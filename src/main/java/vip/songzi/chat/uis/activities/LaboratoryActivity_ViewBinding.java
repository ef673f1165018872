/*
 * Connects LaboratoryActivity's two RelativeLayout fields to views in its layout and sends clicks
 * on both to its onClick. Views are looked up in the source view passed in, or in the window's
 * decor view by default. unbind clears the fields and listeners and throws if called a second
 * time.
 */
package vip.songzi.chat.uis.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

@UiThread
public class LaboratoryActivity_ViewBinding implements Unbinder {
  private LaboratoryActivity target;

  private View relativeLookView;

  private View relativeSearchView;

  @UiThread
  public LaboratoryActivity_ViewBinding(LaboratoryActivity target) {
    // Defaults the lookup root to the decor view, which requires the content view to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaboratoryActivity_ViewBinding(final LaboratoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a layout that drops it fails at bind
    // time rather than on a click.
    view = Utils.findRequiredView(source, R.id.relative_look, "field 'relative_look' and method 'onClick'");
    target.relative_look = Utils.castView(view, R.id.relative_look, "field 'relative_look'", RelativeLayout.class);
    relativeLookView = view;
    // Debouncing drops a repeat click that arrives before the previous one is re-enabled, so a
    // double tap starts LaboratoryLookActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_search, "field 'relative_search' and method 'onClick'");
    target.relative_search = Utils.castView(view, R.id.relative_search, "field 'relative_search'", RelativeLayout.class);
    relativeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaboratoryActivity target = this.target;
    // target is nulled first, so any later unbind call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relative_look = null;
    target.relative_search = null;

    // Detaching the listeners releases the anonymous listeners that refer to the activity.
    relativeLookView.setOnClickListener(null);
    relativeLookView = null;
    relativeSearchView.setOnClickListener(null);
    relativeSearchView = null;
  }
}
