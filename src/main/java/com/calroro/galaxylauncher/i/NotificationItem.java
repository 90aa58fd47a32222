package com.calroro.galaxylauncher.i;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * A notification forwarded through the local "Msg" broadcast: its id, icon, texts, count, the
 * package that posted it (pack), when it was posted and the intent that opens it.
 */
public class NotificationItem {

    public String id;
    public Bitmap icon;
    public String title;
    public String text;
    public int count;
    public String pack;
    public long postTime;
    public PendingIntent pendingIntent;

    public NotificationItem(String id, Bitmap icon, String title, String text, int count, String pack,
                            long postTime, PendingIntent pendingIntent) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.count = count;
        this.pack = pack;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }
}
