package com.calroro.galaxylauncher.i.t;

/**
 * The "main" block of an OpenWeatherMap answer; temp is in Kelvin when no units are asked for.
 */
public class WeatherMain {

    private String temp;

    public String getTemp() {
        return temp;
    }
}
