/*
 * Lays out an icon and two text views in a row and fills them from a WeatherInfo: first from the
 * weather LauncherUtils has stored, then from whatever updateWeather is handed. With nothing
 * stored, the views stay empty until the first update.
 */
package c.f;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.galaxylauncher.i.WeatherInfo;
import com.calroro.galaxylauncher.util.LauncherUtils;

/**
 * Desktop widget showing the stored weather: condition icon, place, condition and temperature.
 */
public class WeatherWidget extends LinearLayout {

    private final ImageView iv_weather;
    private final TextView tv_weather;
    private final TextView tv_temp;

    public WeatherWidget(Context context) {
        super(context);
        iv_weather = new ImageView(context);
        tv_weather = new TextView(context);
        tv_temp = new TextView(context);
        // The icon is fixed at 32dp square, converted to pixels for this screen's density.
        addView(iv_weather, (int) LauncherUtils.convertDpToPixel(32, context), (int) LauncherUtils.convertDpToPixel(32, context));
        tv_weather.setTextColor(Color.WHITE);
        tv_temp.setTextColor(Color.WHITE);
        addView(tv_weather);
        addView(tv_temp);
        WeatherInfo weather = LauncherUtils.retrieveWeatherInfo(context);
        if (weather != null)
            updateWeather(weather, context);
    }

    public void updateWeather(WeatherInfo weather, Context context) {
        LauncherUtils.setWeatherIcon(weather.getWeatherIcon(), iv_weather);
        tv_weather.setText(weather.getLocation() + "\n" + weather.getWeatherConditionString());
        // When an update carries no temperature, the temperature view keeps its previous text.
        if (weather.getTemperature() != null)
            LauncherUtils.setTemp(context, tv_temp, weather.getTemperature());
    }
}
