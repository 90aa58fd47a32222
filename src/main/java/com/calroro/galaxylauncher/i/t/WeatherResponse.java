package com.calroro.galaxylauncher.i.t;

import java.util.List;

/**
 * Gson target of the OpenWeatherMap "current weather" answer: {"main": {"temp"}, "name",
 * "weather": [{"main", "icon"}]}.
 */
public class WeatherResponse {

    private WeatherMain main;
    private String name;
    private List<WeatherItem> weather;

    public WeatherMain getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public List<WeatherItem> getWeather() {
        return weather;
    }
}
