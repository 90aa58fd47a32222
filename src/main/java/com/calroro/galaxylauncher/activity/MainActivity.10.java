package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroro.galaxylauncher.FileExplorerApp;
import com.calroro.galaxylauncher.i.r;
import com.calroro.galaxylauncher.util.h;
import com.calroro.galaxylauncher.util.i.f;
import com.excel.apps.galaxy.launcher.R;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
        com.calroro.galaxylauncher.util.i.a_2.a_3, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    public SharedPreferences.Editor editor;
    public c.f.g weatherWidget = null;
    public c.f.d_2 ramWidget = null;
    public c.f.f storageWidget = null;


    public void syncData(final double lat, final double lon) {
        Random gen = new Random();
        String[] apiKeys = com.calroro.galaxylauncher.util.b_2.WEATHER_API_KEY;
        String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + lat + "&lon=" + lon +
                "&appid=" + apiKeys[gen.nextInt(apiKeys.length)];

        final Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            r weatherInfo = new r();
                            com.calroro.galaxylauncher.i.t.f weatherResponse = gson.fromJson(response,
                                    com.calroro.galaxylauncher.i.t.f.class);
                            float temprature = Float.parseFloat(weatherResponse.getMain().getTemp());

                            Geocoder geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                            if (addresses != null && addresses.size() > 0) {
                                String city = addresses.get(0).getLocality();
                                String landMark = addresses.get(0).getSubLocality();
                                if (landMark != null) {
                                    weatherInfo.setLocation(landMark);
                                } else {
                                    weatherInfo.setLocation(city);
                                }
                            } else {
                                weatherInfo.setLocation(weatherResponse.getName());
                            }

                            String tempString = ((com.calroro.galaxylauncher.i.t.g) weatherResponse.getWeather().get(0)).getMain();

                            weatherInfo.setTemprature(String.valueOf(temprature));
                            weatherInfo.setWeatherConditiongString(tempString);
                            weatherInfo.setWeatherIcon(((com.calroro.galaxylauncher.i.t.g) weatherResponse.getWeather().get(0)).getIcon());

                            h.SaveWeather(MainActivity.this, weatherInfo);

                            //set current time
                            Calendar calendar = Calendar.getInstance();
                            String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                            editor.putString("weather_date", formattedDate);
                            editor.apply();


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    r weatherInfo = h.
                                            RetriveWeatherInfo(MainActivity.this);
                                    setDesktopWeatherValues(weatherInfo);
                                    if (weatherWidget != null) {
                                        weatherWidget.updateWeather(weatherInfo, MainActivity.this);
                                    }

                                    if (ramWidget!=null){
                                        ramWidget.memoryInfo(MainActivity.this);
                                    }
                                    if (storageWidget!=null){
                                        storageWidget.updateStorageWidget();
                                    }


                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        stringRequest.setRetryPolicy(h.getRequestRetryPolicy());
        FileExplorerApp.getInstance().addToRequestQueue(stringRequest);


    }


    public void uninstallApp(String packageName) {
        try {
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            uninstallIntent.setData(Uri.parse("package:" + packageName));
            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(uninstallIntent, 1243);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG)
                    .show();
        }

    }

    public void updateWeatherWidget() {
        r weatherInfo = h.
                RetriveWeatherInfo(this);
        if (weatherInfo == null || weatherInfo.getLocation() == null || weatherInfo.
                getLocation().equals("Earth")) {
            refreshWeather(true);
        } else {
            refreshWeather(false);
        }
        Toast.makeText(this, "Updating Weather", Toast.LENGTH_SHORT).show();

    }

    boolean verifyDeveloperPayload(f p) {
        String payload = p.getDeveloperPayload();
        return true;
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

}
