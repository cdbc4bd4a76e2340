/*
 * Carries an int code and a Data block that pairs WeatherInfo, a description and a temperature
 * kept as strings, with an Extension link. Every field is read through getters only; code stays 0
 * and data stays null when never filled.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 头条频道的日期与天气
 */
public class DateAndWeatherBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private WeatherInfo weatherInfo;
        private Extension weatherLink;

        public WeatherInfo getWeatherInfo() {
            return weatherInfo;
        }

        public Extension getWeatherLink() {
            return weatherLink;
        }
    }

    public static class WeatherInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String desp;
        /**
         * The temperature is kept as text, so any unit or sign stays as given.
         */
        private String temperature;

        public String getDesp() {
            return desp;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
