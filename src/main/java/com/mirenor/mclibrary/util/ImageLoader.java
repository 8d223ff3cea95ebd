/*
 * Loads a url into an ImageView with Glide, using one default drawable as both the placeholder and
 * the error image, centre cropping, and caching both the source data and the transformed result on
 * disk. loadWithCallback applies the same options and also passes the loaded drawable to a
 * callback before Glide shows it. When a load fails, the callback is not called and Glide shows
 * the error drawable.
 */
package com.mirenor.mclibrary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.smail.androidlibrary.R;

public class ImageLoader {
    /**
     * Called only after a successful load, with the drawable that Glide is about to set.
     */
    public interface ImageLoadCallback{
        void onLoadComplete(Drawable drawable);
    }

    public static void load(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadWithCallback(Context context, String url, ImageView imageView,
                                        ImageLoadCallback callback){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(requestOptions).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable; the
                        // callback is not reached on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callback.onLoadComplete(resource);
                        // false means the listener has not consumed the result, so Glide still
                        // sets the drawable on imageView after the callback.
                        return false;
                    }
                }
        ).into(imageView);
    }
}
