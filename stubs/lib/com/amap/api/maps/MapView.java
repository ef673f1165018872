/*
 * Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps); the served jar needs native code
 * and the AMap cloud, so its dependency is replaced. 
 * An empty view standing for the map (it draws nothing) that
 * gives its AMap; onCreate tells the map's OnMapLoadedListener that it has loaded.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.parseColor("#E8E4D8"));
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        post(new Runnable() {
            @Override
            public void run() {
                map.loaded();
            }
        });
    }

    /**
     * Apart from onCreate and onDestroy, the lifecycle calls do nothing here, whereas the SDK
     * pauses and resumes its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

}
