/*
 * Gson mapping for a JSON reply carrying a status string and an "album_images" array of AlbumImage
 * entries; it implements Serializable, and its setters allow the fields to be replaced after
 * parsing.
 */
package com.calroro.galaxylauncher.background;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumResponse implements Serializable {

    @SerializedName("status")
            String status;

    /**
     * The annotation ties the field to the JSON key, so renaming the Java field leaves parsing
     * unchanged.
     */
    @SerializedName("album_images")
            ArrayList<AlbumImage> album_images;

    public ArrayList<AlbumImage> getAlbum_images() {
        return album_images;
    }

    public String getStatus() {
        return status;
    }

    public void setAlbum_images(ArrayList<AlbumImage> album_images) {
        this.album_images = album_images;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
