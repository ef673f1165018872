/*
 * Stand-in for the AMap (Gaode) search SDK (com.amap.api.services); the served jar asks the AMap
 * cloud, so its dependency is replaced. 
 * Without the cloud, addresses come from this machine's
 * songzi.location setting ("lat,lng,address", see com.amap.api.location.LocationSetting): a point
 * gets that address (and one PoiItem at the point titled with it); an address is found when it is
 * part of the setting's address, at the setting's point. Answers come on the main thread with
 * code 1000; without the setting the address is empty.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        LocationSetting s = LocationSetting.get();
        LatLonPoint point = query.getPoint();
        address.setStreetNumber(new StreetNumber(point));
        if (s != null) {
            address.setFormatAddress(s.address);
            List<PoiItem> pois = new ArrayList<>();
            if (point != null) {
                pois.add(new PoiItem("standin-" + point, point, s.address, s.address));
            }
            address.setPois(pois);
        }
        return address;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = getFromLocation(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) {
        List<GeocodeAddress> list = new ArrayList<>();
        LocationSetting s = LocationSetting.get();
        String name = query.getLocationName();
        if (s != null && name != null && name.length() > 0 && s.address.contains(name)) {
            list.add(new GeocodeAddress(s.address, new LatLonPoint(s.latitude, s.longitude)));
        }
        return list;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> list = getFromLocationName(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, list), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
