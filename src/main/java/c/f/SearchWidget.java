/*
 * A styled TextView whose tap starts the system speech recognizer with request code 1234. When no
 * app handles the recognition intent, it shows a short toast instead.
 */
package c.f;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.excel.apps.galaxy.launcher.R;

/**
 * Desktop search bar: a tap starts voice recognition, whose result (request 1234) MainActivity
 * turns into a web search.
 */
public class SearchWidget extends TextView implements View.OnClickListener {

    public SearchWidget(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        // The 0x66 alpha makes the bar a translucent black over the wallpaper.
        setBackgroundColor(0x66000000);
        setPadding(16, 12, 16, 12);
        setText(R.string.widget_search);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The context is cast to Activity because startActivityForResult needs one; the
        // constructor takes an Activity, so the cast holds.
        try {
            ((Activity) getContext()).startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), 1234);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.widget_search_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
