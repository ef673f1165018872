/*
 * Finds CountrySelectActivity's expandable list in its layout, stores it in the activity's
 * mListView field, and sets that field back to null on unbind.
 */
package vip.songzi.chat.uis.activities;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.songzi.chat.R;

public class CountrySelectActivity_ViewBinding implements Unbinder {
  private CountrySelectActivity target;

  public CountrySelectActivity_ViewBinding(CountrySelectActivity target) {
    // The window's decor view is used as the root, so the lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CountrySelectActivity_ViewBinding(CountrySelectActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    CountrySelectActivity target = this.target;
    // unbind may run only once. A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
