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

    public String getTemperature() {
        return temprature;
    }

    public void setTemperature(String temperature) {
        this.temprature = temperature;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getWeatherConditionString() {
        return weatherConditiongString;
    }

    public void setWeatherConditionString(String weatherConditionString) {
        this.weatherConditiongString = weatherConditionString;
    }
}
