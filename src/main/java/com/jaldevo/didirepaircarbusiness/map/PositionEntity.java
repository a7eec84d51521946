/*
 * Plain holder of a latitude and longitude plus address fields. The two-argument constructor sets
 * only the coordinates, so every text field stays null until it is assigned.
 */
package com.jaldevo.didirepaircarbusiness.map;

/**
 * A position and the address found for it.
 */
public class PositionEntity {

    public double latitude;
    public double longitude;
    public String address;
    public String cityCode;
    public String details;
    public String province;
    public String city;
    public String district;
    public String street;

    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
