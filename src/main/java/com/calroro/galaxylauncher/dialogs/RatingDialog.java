/*
 * Asks for a star rating in a custom layout and sends five-star ratings to the app's store
 * listing. The Rate button's handler is replaced after show(), so a zero rating can keep the
 * dialog open with a prompt. Any positive rating closes it with a thank-you. On dismissal,
 * MainActivity reapplies its flags when it is the host.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

public class RatingDialog {

    private final Activity context;

    public RatingDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {
        View dialogView = context.getLayoutInflater().inflate(R.layout.rating_dialog, null);
        final DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        final RatingBar ratingBar = dialogView.findViewById(R.id.dialog_rating_rating_bar);

        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly five stars opens the store; lower ratings go straight to the check
                // below.
                if (ratingBar.getRating() == 5) {
                    try {
                        // Tries the web listing for this package first. If that launch throws, the
                        // market: URI is tried, and if that also fails a toast reports the error.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    } catch (Exception e) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (Exception e2) {
                            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            e2.printStackTrace();
                        }
                    }
                }
                // Runs after the store launch attempt, so a five-star rating also closes the
                // dialog. For example, 3.0 closes with thanks, while 0.0 stays open with the
                // prompt.
                if (ratingBar.getRating() > 0) {
                    alertDialog.dismiss();
                    Toast.makeText(context, "Thank you for feedback.!", Toast.LENGTH_LONG).show();
                } else Toast.makeText(context, "Please rate 5 star.!", Toast.LENGTH_LONG).show();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof MainActivity)
                    ((MainActivity) context).setFlags();
            }
        });
    }
}
