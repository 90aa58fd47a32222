package com.calroro.galaxylauncher.i.t;

/**
 * One element of the "weather" list of an OpenWeatherMap answer: condition ("Rain") and icon code.
 */
public class WeatherItem {

    private String main;
    private String icon;

    public String getMain() {
        return main;
    }

    public String getIcon() {
        return icon;
    }
}
