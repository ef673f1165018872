/*
 * Fills a SimFileExplorerActivity's view fields from its layout and sends clicks on four of those
 * views to the activity's onClick. The constructor resolves every id under one root view. Each
 * lookup carries a description of the field, used in the error raised when the id is absent or has
 * the wrong type. The views that get listeners are also kept here, so unbind can detach them after
 * the activity's fields are cleared. unbind works once: it nulls every bound field and listener,
 * and a second call throws IllegalStateException.
 */
package vip.songzi.chat.sim.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class SimFileExplorerActivity_ViewBinding implements Unbinder {
  private SimFileExplorerActivity target;

  /**
   * The four views below are the ones with click listeners; unbind nulls the activity's fields
   * first, so it needs these separate references to remove the listeners afterwards.
   */
  private View viewSimBaseHeadMenu;

  private View viewSimBaseHeadBack;

  private View viewSimFileViewBtn;

  private View viewTvOpenFile;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content layout must already
   * be set, or the required lookups fail.
   */
  public SimFileExplorerActivity_ViewBinding(SimFileExplorerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimFileExplorerActivity_ViewBinding(final SimFileExplorerActivity target, View source) {
    this.target = target;

    View view;
    target.simBaseHeadTitle = Utils.findRequiredViewAsType(source, R.id.sim_base_head_title, "field 'simBaseHeadTitle'", TextView.class);
    // One lookup serves both the field and the listener, so the description names both the field
    // and the onClick method for the error message.
    view = Utils.findRequiredView(source, R.id.sim_base_head_menu, "field 'sim_base_head_menu' and method 'onClick'");
    target.sim_base_head_menu = Utils.castView(view, R.id.sim_base_head_menu, "field 'sim_base_head_menu'", LinearLayout.class);
    viewSimBaseHeadMenu = view;
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // reset, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view on, so the single onClick method can serve the menu, back, view
        // and open-file views alike.
        target.onClick(clickedView);
      }
    });
    target.simBaseHeadBackIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_back_icon, "field 'simBaseHeadBackIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sim_base_head_back, "field 'simBaseHeadBack' and method 'onClick'");
    target.simBaseHeadBack = Utils.castView(view, R.id.sim_base_head_back, "field 'simBaseHeadBack'", LinearLayout.class);
    viewSimBaseHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.simBaseHeadMenuIcon = Utils.findRequiredViewAsType(source, R.id.sim_base_head_menu_icon, "field 'simBaseHeadMenuIcon'", ImageView.class);
    target.simBaseHeadContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_container, "field 'simBaseHeadContainer'", RelativeLayout.class);
    target.simBaseHeadMainContainer = Utils.findRequiredViewAsType(source, R.id.sim_base_head_main_container, "field 'simBaseHeadMainContainer'", RelativeLayout.class);
    target.simFileViewIcon = Utils.findRequiredViewAsType(source, R.id.sim_file_view_icon, "field 'simFileViewIcon'", ImageView.class);
    target.simFileViewTitle = Utils.findRequiredViewAsType(source, R.id.sim_file_view_title, "field 'simFileViewTitle'", TextView.class);
    target.simFileViewSize = Utils.findRequiredViewAsType(source, R.id.sim_file_view_size, "field 'simFileViewSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sim_file_view_btn, "field 'simFileViewBtn' and method 'onClick'");
    target.simFileViewBtn = Utils.castView(view, R.id.sim_file_view_btn, "field 'simFileViewBtn'", TextView.class);
    viewSimFileViewBtn = view;
    // Same wiring as the header views: the file-view button is kept in viewSimFileViewBtn so its
    // listener can be removed later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.simFileViewContainer = Utils.findRequiredViewAsType(source, R.id.sim_file_view_container, "field 'simFileViewContainer'", LinearLayout.class);
    target.simFileViewInfo = Utils.findRequiredViewAsType(source, R.id.sim_file_view_info, "field 'simFileViewInfo'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The open-file text view also routes to onClick, which makes four click sources sharing one
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_openFile, "field 'tv_openFile' and method 'onClick'");
    target.tv_openFile = Utils.castView(view, R.id.tv_openFile, "field 'tv_openFile'", TextView.class);
    viewTvOpenFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears the field before doing anything else, so a
    // repeated unbind hits the null check and throws instead of clearing the fields twice.
    SimFileExplorerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simBaseHeadTitle = null;
    target.sim_base_head_menu = null;
    target.simBaseHeadBackIcon = null;
    target.simBaseHeadBack = null;
    target.simBaseHeadMenuIcon = null;
    target.simBaseHeadContainer = null;
    target.simBaseHeadMainContainer = null;
    target.simFileViewIcon = null;
    target.simFileViewTitle = null;
    target.simFileViewSize = null;
    target.simFileViewBtn = null;
    target.simFileViewContainer = null;
    target.simFileViewInfo = null;
    target.progressBar = null;
    target.tv_openFile = null;
    target.ll_progress = null;
    target.tv_progress = null;

    // Detaching each listener breaks the link from the view back to the target through the
    // listener's captured reference.
    viewSimBaseHeadMenu.setOnClickListener(null);
    viewSimBaseHeadMenu = null;
    viewSimBaseHeadBack.setOnClickListener(null);
    viewSimBaseHeadBack = null;
    viewSimFileViewBtn.setOnClickListener(null);
    viewSimFileViewBtn = null;
    viewTvOpenFile.setOnClickListener(null);
    viewTvOpenFile = null;
  }
}
