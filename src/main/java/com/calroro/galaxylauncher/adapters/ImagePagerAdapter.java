/*
 * Pages through images given as path strings, one SubsamplingScaleImageView per page, so each
 * image can be zoomed and panned. Each page is inflated from viewpager_item, added to the
 * container and returned as its own key object. That is why isViewFromObject compares by identity
 * and destroyItem removes the same object. Glide decodes each path into a Bitmap off the UI thread
 * and hands it to the view when it is ready.
 */
package com.calroro.galaxylauncher.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> image_paths;

    public ImagePagerAdapter(Context context, ArrayList<String> image_paths) {
        this.context = context;
        this.image_paths = image_paths;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.viewpager_item, container,
                false);
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) viewLayout.findViewById(R.id.iv_image);

        // asBitmap is needed because ImageSource.bitmap takes a Bitmap, not a Drawable. The page
        // shows nothing until onResourceReady runs.
        Glide.with(context)
                .asBitmap().load(image_paths.get(position)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImage(ImageSource.bitmap(resource));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }


        });

        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((RelativeLayout) object);

    }

    @Override
    public int getCount() {
        // The page count is the list's size, so the caller must not change the list without
        // telling the pager through notifyDataSetChanged.
        return image_paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
