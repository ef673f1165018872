/*
 * Binds SectionalizationManagerActivity's back view, title, right-hand image, add row and group
 * list to its fields by id under a root view. The back view and the add row are stored as fields
 * and are also wired to target.onClick through listeners that drop repeat clicks until the
 * previous one is handled, so the activity tells them apart by view id. unbind nulls the five
 * fields, detaches both listeners and throws on a second call.
 */
package vip.songzi.chat.uis.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SectionalizationManagerActivity_ViewBinding implements Unbinder {
  private SectionalizationManagerActivity target;

  private View view7f0801ae;

  private View view7f080039;

  public SectionalizationManagerActivity_ViewBinding(SectionalizationManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SectionalizationManagerActivity_ViewBinding(final SectionalizationManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing, and castView then checks the class, so one
    // lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.pre_v_back, "field 'preVBack' and method 'onClick'");
    target.preVBack = Utils.castView(view, R.id.pre_v_back, "field 'preVBack'", ImageView.class);
    // Kept so that unbind can remove this listener. The add row has its own holder below.
    view7f0801ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preTvTitle = Utils.findRequiredViewAsType(source, R.id.pre_tv_title, "field 'preTvTitle'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    // The local view variable is reused for each view, which is why each view is copied into its
    // own holder field before the variable moves on.
    view = Utils.findRequiredView(source, R.id.add_sectionalization, "field 'addSectionalization' and method 'onClick'");
    target.addSectionalization = Utils.castView(view, R.id.add_sectionalization, "field 'addSectionalization'", LinearLayout.class);
    view7f080039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SectionalizationManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preVBack = null;
    target.preTvTitle = null;
    target.right = null;
    target.addSectionalization = null;
    target.groupList = null;

    view7f0801ae.setOnClickListener(null);
    view7f0801ae = null;
    view7f080039.setOnClickListener(null);
    view7f080039 = null;
  }
}
