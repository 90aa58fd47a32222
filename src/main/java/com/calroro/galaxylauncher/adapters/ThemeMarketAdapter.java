/*
 * Shows a market list that mixes Google Mobile Ads native ads with AppMarketItem entries, choosing
 * the row type per element and the row layout per screen. getItemViewType returns the ad type for
 * NativeAd elements and the item type for everything else. onCreateViewHolder and onBindViewHolder
 * both switch on whichScreen, so the "gamesMarket" screen gets LockScreenViewHolder rows and every
 * other screen gets ThemeViewHolder rows. Item images are built from baseUrl, which the caller
 * sets through setBaseUrl and which should be in place before rows bind. On the "themeMarket"
 * screen the element at position 0 stands for the built-in default theme, and tapping its button
 * returns a result to the calling activity and finishes it.
 */
package com.calroro.galaxylauncher.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calroro.galaxylauncher.dialogs.InstallAppDialog;
import com.calroro.galaxylauncher.model.AppMarketItem;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.calroro.galaxylauncher.util.NativeAdViewHolder;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/**
 * One list holds AppMarketItem items and NativeAd items. whichScreen picks the row layout:
 * "gamesMarket" uses LockScreenViewHolder, and any other value uses ThemeViewHolder.
 */
public class ThemeMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller. The adapter reads it live and never copies or changes it.
     */
    private final ArrayList<Object> appThemes;
    private final Activity context;
    /**
     * Stays null until setBaseUrl is called. While it is null, ThemeViewHolder rows skip both
     * image loads.
     */
    private String baseUrl;
    /**
     * Compared as an exact string: "gamesMarket" and "themeMarket" change behavior, and any other
     * value falls through to the plain theme layout.
     */
    private final String whichScreen;

    /**
     * Only NativeAd elements get type 1, and every other element gets type 0.
     */
    private static final int THEME_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;

    /**
     * Every element must be either a NativeAd or an AppMarketItem. Anything else fails the AppMarketItem
     * cast in onBindViewHolder.
     */
    public ThemeMarketAdapter(Activity context, ArrayList<Object> appThemes, String whichScreen) {
        this.context = context;
        this.appThemes = appThemes;
        this.whichScreen = whichScreen;

    }

    /**
     * Fills a NativeAdView from the ad. Headline and call to action are always set, while body,
     * icon, price, store, star rating and advertiser are each hidden with INVISIBLE when absent,
     * so the layout keeps its space. An empty body string counts as absent, but for the other text
     * fields only null does. setNativeAd runs last, after every asset view has been filled.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        TextView headlineView = (TextView) adView.getHeadlineView();
        TextView ctaView = (TextView) adView.getCallToActionView();
        headlineView.setText(nativeAd.getHeadline());
        ctaView.setText(nativeAd.getCallToAction());
        if (nativeAd.getBody() == null || nativeAd.getBody().isEmpty()) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = appThemes.get(position);
        if (recyclerViewItem instanceof NativeAd) {
            return NATIVE_AD_VIEW_TYPE;
        }
        return THEME_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the element, so it matches the holder that
        // onCreateViewHolder made for that element.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                populateNativeAdView((NativeAd) appThemes.get(position), ((NativeAdViewHolder) holder).getAdView());
                break;
            case THEME_VIEW_TYPE:
            default:
                // Every non-ad element is cast here, so an element of any other type throws
                // ClassCastException during bind.
                final AppMarketItem appMarketItem = (AppMarketItem) appThemes.get(position);
                switch (whichScreen) {
                    case "gamesMarket":
                        LockScreenViewHolder lockScreenViewHolder = (LockScreenViewHolder) holder;

                        // The image URL is baseUrl followed directly by the item's image field,
                        // with no folder or extension added, unlike the theme rows.
                        Glide
                                .with(context)
                                .load(baseUrl + appMarketItem.image)
                                .placeholder(R.drawable.loading)
                                .into(lockScreenViewHolder.image);

                        lockScreenViewHolder.name.setText(appMarketItem.name);
                        lockScreenViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // getLaunchIntentForPackage returns null for a package with no
                                    // launcher entry, and copying a null Intent throws. The catch
                                    // therefore opens the InstallAppDialog for games that are not
                                    // installed. A null pkg does nothing.
                                    if (appMarketItem.pkg != null) {
                                        context.startActivity(new Intent(context.getPackageManager().getLaunchIntentForPackage(appMarketItem.pkg)));
                                    }
                                } catch (Exception exception) {
                                    new InstallAppDialog(context, appMarketItem.pkg, R.drawable.transparent, "", false).showDialog();
                                }
                            }
                        });

                        break;
                    default:
                        final ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
                        // On the theme market, position 0 is drawn as the built-in default theme
                        // from local resources, with fixed black text, and its button reads Apply.
                        // The item's rating and download strings are still used.
                        if (whichScreen.equals("themeMarket") && position == 0) {
                            Glide
                                    .with(context)
                                    .load(R.drawable.default_theme)
                                    .into(themeViewHolder.banner);
                            Glide
                                    .with(context)
                                    .load(R.mipmap.ic_launcher)
                                    .into(themeViewHolder.image);
                            // This row has no banner download, so the progress bar is hidden at
                            // once.
                            themeViewHolder.progressBar.setVisibility(View.GONE);
                            themeViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.default_theme_color_bg));
                            themeViewHolder.installBtn.setText(context.getString(R.string.apply));
                            themeViewHolder.installBtn.setBackgroundResource(R.drawable.btn_bg_color_back);
                            themeViewHolder.installBtn.setTextColor(Color.BLACK);
                            themeViewHolder.downloadTxt.setTextColor(Color.BLACK);
                            themeViewHolder.downloadTxt.setTextColor(Color.BLACK);
                            themeViewHolder.rating.setTextColor(Color.BLACK);
                            themeViewHolder.rating.setText(appMarketItem.rating);
                            themeViewHolder.downloadTxt.setText(appMarketItem.downloads);
                            themeViewHolder.rating_image.setColorFilter(Color.BLACK);
                            themeViewHolder.name.setTextColor(Color.BLACK);

                        } else {
                            // txtColor and bgColor must be strings that Color.parseColor accepts,
                            // such as "#RRGGBB" or "#AARRGGBB". Anything else throws during bind.
                            themeViewHolder.rating.setText(appMarketItem.rating);

                            themeViewHolder.name.setTextColor(Color.parseColor(appMarketItem.txtColor));
                            themeViewHolder.rating.setTextColor(Color.parseColor(appMarketItem.txtColor));
                            themeViewHolder.rating_image.setColorFilter(Color.parseColor(appMarketItem.txtColor));

                            themeViewHolder.cardView.setCardBackgroundColor(Color.parseColor(appMarketItem.bgColor));

                            themeViewHolder.downloadTxt.setText(appMarketItem.downloads);
                            themeViewHolder.downloadTxt.setTextColor(Color.parseColor(appMarketItem.txtColor));
                            themeViewHolder.installBtn.setTextColor(Color.parseColor(appMarketItem.txtColor));
                            // The label is checked on each bind, so it shows Open or Install
                            // according to whether the package is installed at that moment.
                            if (LauncherUtils.isAppInstalled(context, appMarketItem.pkg))
                                themeViewHolder.installBtn.setText(context.getString(R.string.open));
                            else
                                themeViewHolder.installBtn.setText(context.getString(R.string.install));

                            // The match ignores case but not form: "#ffffff" picks the white
                            // button background, while "#FFF" or "#FFFFFFFF" get the other one.
                            if (appMarketItem.txtColor.equalsIgnoreCase("#FFFFFF"))
                                themeViewHolder.installBtn.setBackgroundResource(R.drawable.btn_bg_color_white);
                            else
                                themeViewHolder.installBtn.setBackgroundResource(R.drawable.btn_bg_color_back);

                            // Spaces are stripped from baseUrl, then the icon loads from
                            // small_image/<icon>.png and the banner from big_image/<image>.jpg.
                            // For baseUrl "a/ b/" and icon "x", the icon URL is
                            // "a/b/small_image/x.png".
                            if (baseUrl != null) {
                                Glide
                                        .with(context)
                                        .load(baseUrl.replace(" ", "") + "small_image/" + appMarketItem.icon + ".png")
                                        .into(themeViewHolder.image);
                                Glide
                                        .with(context)
                                        .load(baseUrl.replace(" ", "") + "big_image/" + appMarketItem.image + ".jpg")
                                        .listener(new RequestListener<Drawable>() {
                                            // Both callbacks return false, which lets Glide go on
                                            // and set the result or the error on the target. The
                                            // progress bar is hidden only on success, so it stays
                                            // visible after a failed banner load.
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object
                                                    model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                themeViewHolder.progressBar.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })


                                        .into(themeViewHolder.banner);
                            }
                        }
                        // Name and click listener are set for both kinds of theme row, after the
                        // branch.
                        themeViewHolder.name.setText(appMarketItem.name);
                        themeViewHolder.installBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is read at tap time, so the default-theme action
                                // follows whatever row is first when the tap happens, even if
                                // items shifted since binding.
                                if (whichScreen.equals("themeMarket") && holder.getAdapterPosition() == 0) {
                                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
                                    // The result intent carries isApplyDefaultTheme=true with
                                    // RESULT_OK, and finish() delivers it to the activity that
                                    // started this one for a result.
                                    Intent i = new Intent();
                                    i.putExtra("isApplyDefaultTheme", true);
                                    context.setResult(Activity.RESULT_OK, i);
                                    context.finish();
                                } else {
                                    // Installation is checked again at tap time. If the launch
                                    // intent cannot be started, a toast reports the failure
                                    // instead of letting the exception propagate.
                                    if (LauncherUtils.isAppInstalled(context, appMarketItem.pkg)) {
                                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appMarketItem.pkg);
                                        try {
                                            context.startActivity(launchIntent);
                                        } catch (Exception exception) {
                                            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                        }
                                    } else
                                        new InstallAppDialog(context, appMarketItem.pkg, R.drawable.transparent, "", false).showDialog();

                                }
                            }
                        });
                        break;
                }

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // Each inner branch assigns a holder, so this null start value is not what gets returned
        // for either view type.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = context.getLayoutInflater();
        View view;
        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                // Ad rows use the ad_unified layout whatever whichScreen is.
                view = inflater.inflate(R.layout.ad_unified, parent, false);
                return new NativeAdViewHolder(view);
            case THEME_VIEW_TYPE:
            default:
                // This switch must match the one in onBindViewHolder, because binding casts the
                // holder to the class chosen here.
                switch (whichScreen) {
                    case "gamesMarket":
                        view = inflater.inflate(R.layout.recycler_view_lock_screen_list_items, parent, false);
                        viewHolder = new LockScreenViewHolder(view);
                        break;
                    default:
                        view = inflater.inflate(R.layout.grid_theme_list, parent, false);
                        viewHolder = new ThemeViewHolder(view);
                        break;
                }


                break;
        }
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return appThemes.size();
    }

    /**
     * Binding reads this field, so rows bound before this call keep their missing images until
     * they are rebound.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    //view holder classes
    static class LockScreenViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_main;
        private final TextView name;
        private final ImageView image;

        /**
         * The games screen's row, in which the whole rl_main layout is the tap target, shown with
         * a name and one image.
         */
        LockScreenViewHolder(View view) {
            super(view);

            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            name = (TextView) view.findViewById(R.id.launcher_name);
            image = (ImageView) view.findViewById(R.id.launcher_icon);
        }
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run right after super(view) sets itemView and before the empty
         * constructor body, so every field is looked up in the row's inflated view.
         */
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        ImageView image = (ImageView) itemView.findViewById(R.id.app_icon_theme);
        ImageView rating_image = (ImageView) itemView.findViewById(R.id.rating_image);
        CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
        ImageView banner = (ImageView) itemView.findViewById(R.id.app_banner_theme);
        TextView name = (TextView) itemView.findViewById(R.id.app_name_theme);
        TextView downloadTxt = (TextView) itemView.findViewById(R.id.downloadsTxt);
        TextView installBtn = (TextView) itemView.findViewById(R.id.install_btn);
        TextView rating = (TextView) itemView.findViewById(R.id.app_rating_theme);

        ThemeViewHolder(View view) {
            super(view);

        }
    }

}
