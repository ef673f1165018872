/*
 * Marker type shared by presenters; it declares no methods.
 */
package vip.songzi.chat.mvp.contract;

public interface BasePresenter {
}
