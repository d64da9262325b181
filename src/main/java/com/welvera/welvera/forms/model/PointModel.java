/*
 * Holds a location as a type tag and a list of coordinates; toString prints both.
 */
package com.welvera.welvera.forms.model;

import java.util.List;

/**
 * A GeoJSON-style point: type "Point" and coordinates stored as longitude, latitude.
 */
public class PointModel {

    private String type;
    /**
     * A plain list whose length is not checked here; index 0 is the longitude and index 1 the
     * latitude.
     */
    private List<Double> coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String toString() {
        return "PointModel{type='" + type + "', coordinates=" + coordinates + '}';
    }
}
