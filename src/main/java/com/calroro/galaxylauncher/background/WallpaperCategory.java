package com.calroro.galaxylauncher.background;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One wallpaper category: its album id, name and cover picture URL.
 */
public class WallpaperCategory implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("image")
    String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
