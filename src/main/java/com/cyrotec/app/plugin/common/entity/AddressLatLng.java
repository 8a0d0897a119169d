/*
 * Plain latitude and longitude pair, set once through the constructor and read as public fields.
 */
package com.cyrotec.app.plugin.common.entity;

/** A point on the map. */
public class AddressLatLng {
    public double latitude;
    public double longitude;

    public AddressLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
