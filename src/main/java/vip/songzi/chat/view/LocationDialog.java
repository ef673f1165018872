/*
 * Lazily creates and returns one shared LocationDialog; the synchronized getter keeps concurrent
 * first calls from building two.
 */
package vip.songzi.chat.view;

public class LocationDialog {
    private static LocationDialog instanse;

    public synchronized static LocationDialog getInstanse() {
        if (instanse == null) {
            instanse = new LocationDialog();
        }
        return instanse;
    }


}
