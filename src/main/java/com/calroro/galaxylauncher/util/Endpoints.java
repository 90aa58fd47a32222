package com.calroro.galaxylauncher.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.toolbox.HurlStack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.InputStream;

/**
 * The endpoint setting. The system property {@code launcher.server} (e.g. http://127.0.0.1:8099)
 * points every host the code names (203.0.113.10, the *.example hosts, api.openweathermap.org) at
 * the stand-in server of stubs/server, keeping path and query; without it every URL stays as
 * written. It is read at each request. Volley queues follow it through {@link #stack()}, Picasso's
 * singleton and Glide through {@link #install(Context)}; the Remote Config stand-in reads the same
 * property.
 */
public final class Endpoints {
    public static final String PROPERTY = "launcher.server";

    private static boolean installed;

    private Endpoints() {
    }

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        int start = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start + 3, end).replaceFirst(":\\d*$", "");
        if (!host.equals("203.0.113.10") && !host.endsWith(".example") && !host.equals("api.openweathermap.org")) {
            return url;
        }
        return server.replaceFirst("/+$", "") + url.substring(end);
    }

    /** The HTTP stack for a Volley queue. */
    public static HurlStack stack() {
        return new HurlStack(Endpoints::url);
    }

    /** Makes Picasso.with(..) and Glide follow the setting; the Application calls it once. */
    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        Picasso.setSingletonInstance(new Picasso.Builder(context).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public Request transformRequest(Request request) {
                return request.uri == null ? request
                        : request.buildUpon().setUri(Uri.parse(url(request.uri.toString()))).build();
            }
        }).build());
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                final HttpGlideUrlLoader http = new HttpGlideUrlLoader();
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
                        return http.buildLoadData(new GlideUrl(url(model.toStringUrl())), width, height, options);
                    }

                    @Override
                    public boolean handles(GlideUrl model) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
