/*
 * Cluster item pairing an office with MarkerOptions at the given position and the default pin. The
 * clustering library places the item by getPosition, which reads the marker options, so the item
 * and its drawn marker share one coordinate.
 */
package com.belmetra.mobile.ui.map;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.belmetra.mobile.api.json.map.PfrOffice;

/**
 * An office on the map: the cluster item together with the marker IconRendered draws for it.
 */
class AbstractMarker implements ClusterItem {

    private final PfrOffice office;
    private final MarkerOptions marker;

    AbstractMarker(PfrOffice office, LatLng position) {
        this.office = office;
        marker = new MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker());
    }

    PfrOffice getOffice() {
        return office;
    }

    MarkerOptions getMarker() {
        return marker;
    }

    @Override
    public LatLng getPosition() {
        return marker.getPosition();
    }
}
