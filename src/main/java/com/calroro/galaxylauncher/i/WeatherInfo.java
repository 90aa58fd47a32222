package com.calroro.galaxylauncher.i;

/**
 * The weather shown on the desktop and the weather widget: place, temperature in Kelvin as
 * received, OpenWeatherMap icon code (e.g. "10d") and condition text.
 */
public class WeatherInfo {

    private String location;
    private String temprature;
    private String weatherIcon;
    private String weatherConditiongString;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public void setWeatherConditiongString(String weatherConditiongString) {
        this.weatherConditiongString = weatherConditiongString;
    }
}
