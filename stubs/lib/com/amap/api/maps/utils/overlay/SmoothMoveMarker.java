/*
 * Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * A marker that would glide along a path: it keeps the path and,
 * when started, stands at its end (nothing moves).
 */
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private int totalDuration;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Duration of the whole move, in seconds. */
    public void setTotalDuration(int duration) {
        totalDuration = duration;
    }

    public void startSmoothMove() {
        if (points.isEmpty()) {
            return;
        }
        LatLng end = points.get(points.size() - 1);
        if (marker == null) {
            MarkerOptions options = new MarkerOptions().position(end);
            if (descriptor != null) {
                options.icon(descriptor);
            }
            marker = map.addMarker(options);
        } else {
            marker.setPosition(end);
        }
    }

    public void destroy() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
