package com.calroro.galaxylauncher;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calroro.galaxylauncher.util.Endpoints;

/**
 * The application. It keeps the one Volley queue the screens send their requests to, and it is
 * the Context the database tables are opened with.
 */
public class FileExplorerApp extends Application {

    private static FileExplorerApp mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Endpoints.install(this);
    }

    public static synchronized FileExplorerApp getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), Endpoints.stack());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
