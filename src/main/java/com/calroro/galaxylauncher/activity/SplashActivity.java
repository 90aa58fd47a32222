/*
 * Shows a full-screen splash, then forwards to MainActivity, optionally passing the package of a
 * calling theme app. onCreate waits waitTime milliseconds and then runs startup, unless the start
 * intent carries a "pkgeName" extra. onNewIntent runs startup at once with the new intent. startup
 * stores any "screen" extra in shared preferences and calls launchMainActivity, which after
 * splashTime milliseconds finishes this activity and starts MainActivity.
 */
package com.calroro.galaxylauncher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

public class SplashActivity extends AppCompatActivity {

    private final static String TAG = "SplashActivity999";
    /**
     * Delay in ms before launchMainActivity acts; it is set to 0 once the onCreate wait has
     * passed, so only an onNewIntent arriving earlier waits the full 1500 ms.
     */
    protected int splashTime = 1500;
    /**
     * Initial wait in onCreate; on API 23 and up it becomes 3500 ms on the first app start and
     * 2500 ms otherwise, and below 23 it keeps this default.
     */
    protected int waitTime = 2500;
    /**
     * Intent the delayed callbacks read; onNewIntent replaces it, so a later intent's extras win
     * over those of the intent that created the activity.
     */
    Intent intent = null;
    private void setFullScreen()
    {
        Window window=getWindow();
        // Lets the layout extend under the system bars; together with the transparent status bar
        // and the layout flags below, the splash draws edge to edge.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void startup() {

        // Saves the requested start screen under key "screen" for later reading; a null value
        // leaves any stored screen unchanged.
        if (intent.hasExtra("screen")) {
            String screen = intent.getStringExtra("screen");
            if (screen != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("screen", screen);
                editor.apply();
            }
        }
        launchMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.splash_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads "isAppLoadingFirstTime" without writing it; the flag defaults to true, so the
            // longer wait applies until it is stored as false.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isAppLoadingFirstTime", true))
                waitTime = 3500;
            else
                waitTime = 2500;
        }
        Log.i(TAG, "wait Time= " + waitTime);
        intent = getIntent();
        Log.i(TAG, "pkgeName()" + intent.hasExtra("pkgeName") + " value: " + intent.getStringExtra("pkgeName"));

        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the start intent names a package, nothing happens here, and progress past
                // the splash then depends on onNewIntent.
                if (!intent.hasExtra("pkgeName")) {
                    splashTime = 0;
                    Log.i(TAG, "onCreate Startup");
                    startup();
                }
            }
        }, waitTime);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        this.intent = intent;
        startup();
        Log.i(TAG, "onNewIntent Startup");
    }

    private void launchMainActivity() {
        findViewById(R.id.iv_app_icon).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Finishing before starting MainActivity keeps the splash out of the back
                        // stack.
                        finish();
                        String pkgeName = null;
                        // Up to API 21 the package comes from the "pkgeName" extra. On later
                        // versions it comes from the referrer host, accepted only if it contains
                        // one of two substrings or equals one of three listed packages. Only this
                        // later branch stores the package through AppSettings.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                            pkgeName = intent.getStringExtra("pkgeName");
                        else {
                            if ((getReferrer() != null) &&
                                    (getReferrer().getHost().contains("computer.theme")
                                            || getReferrer().getHost().contains("launcher.theme") ||
                                            getReferrer().getHost().equals("com.go.samsung.s7.edge.launcher") ||
                                            getReferrer().getHost().equals("com.go.galaxy.s7.launcher") ||
                                            getReferrer().getHost().equals("com.launcher.for.galaxy.s8.edge"))) {
                                pkgeName = getReferrer().getHost();
                            }

                            if (pkgeName!=null){
                                AppSettings.setPkgName(SplashActivity.this, pkgeName);
                            }
                        }
                        // Start home activity
                        if (pkgeName != null) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.putExtra("pkgeName", pkgeName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            //Set shared preferences flag = true
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit();
                            editor.putBoolean("applyTheme", true);
                            // MainActivity applies the theme when this time is under 10 s old.
                            editor.putString("onNewIntentCallTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                            editor.apply();
                            startActivity(intent);
                        } else {
                            try {
                                // Without a package MainActivity starts plainly; a failure to
                                // start is reported with a toast instead of crashing.
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            } catch (Exception e) {
                                Toast.makeText(SplashActivity.this, "Something went wrong try again!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                , splashTime
        );
    }
}
