// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API, not served by
// any registry): remembers what the camera was asked to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, LatLng target, float zoom, int width, int height, int padding) {
        this.bounds = bounds;
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** Null unless made by newLatLngBounds. */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Null unless made by newLatLngZoom. */
    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }
}
