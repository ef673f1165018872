/*
 * Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * A marker on the map (not drawn): its position, texts and icons. A marker made without icons has
 * two: the default marker and the position icon.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;

public final class Marker {

    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible;
    private ArrayList<BitmapDescriptor> icons;
    private BitmapDescriptor icon;
    private int pixelX = -1;
    private int pixelY = -1;
    private Object object;
    private Animation animation;
    private boolean removed;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
        icons = new ArrayList<>(options.icons);
        if (icons.isEmpty()) {
            icons.add(BitmapDescriptorFactory.defaultMarker());
            icons.add(BitmapDescriptorFactory.defaultMarker());
        }
        icon = icons.get(0);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixelX = -1;
        pixelY = -1;
    }

    /** Pins the marker to a point of the screen (it stays there as the map moves). */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Start and end are reported at once here, without waiting out the animation's duration as the
     * SDK does.
     */
    public boolean startAnimation() {
        if (animation != null && animation.listener != null) {
            animation.listener.onAnimationStart();
            animation.listener.onAnimationEnd();
        }
        return animation != null;
    }

    /**
     * This only sets a flag, so the marker stays in the map's list until clear; in the SDK it
     * leaves the map at once.
     */
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
