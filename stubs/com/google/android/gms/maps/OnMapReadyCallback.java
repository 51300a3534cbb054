// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps Android API, not
// served by any registry).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
