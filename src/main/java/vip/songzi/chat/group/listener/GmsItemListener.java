/*
 * Fired by the member adapter after its picks or rows change.
 */
package vip.songzi.chat.group.listener;

public interface GmsItemListener {
    public void onItemChanged();
}
