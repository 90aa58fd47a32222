package com.calroro.galaxylauncher.background;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a wallpaper album: the file name under the server's images folder.
 */
public class AlbumImage implements Serializable {

    @SerializedName("image")
    String image;

    public String getImage() {
        return image;
    }
}
