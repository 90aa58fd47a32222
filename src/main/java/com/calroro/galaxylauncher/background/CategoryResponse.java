/*
 * Gson target for the category endpoint's reply: getAllImages in WallpapersCategoryActivity
 * deserializes the whole JSON object into it and reads the category list.
 */
package com.calroro.galaxylauncher.background;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResponse implements Serializable {
    @SerializedName("category")
    ArrayList<WallpaperCategory> category;

    public ArrayList<WallpaperCategory> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<WallpaperCategory> category) {
        this.category = category;
    }
}
