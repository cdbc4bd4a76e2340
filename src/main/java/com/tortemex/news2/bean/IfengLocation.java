/*
 * Holds one location result as latitude and longitude doubles plus address, country, province and
 * city text. Unlike most types nearby, every field has a setter, so the result can be built up
 * step by step.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * 定位结果
 */
public class IfengLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive doubles: an unset coordinate reads 0.0 rather than null, so a real 0 cannot be
     * told apart from a missing value.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String country;
    private String province;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
