package com.mirenor.mclibrary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.b_2;
import com.bumptech.glide.f.a.h;
import com.bumptech.glide.f.e;
import com.bumptech.glide.f.f;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b.q;
import com.smail.androidlibrary.R;

/**
 * Uses icon_default_image for both drawable options. loadWithCallback builds the same chain, so
 * change both together.
 */
public class ImageLoader {
    public interface ImageLoadCallback{
        void onLoadComplete(Drawable drawable);
    }

    public static void load(Context context, String url, ImageView imageView) {
        f requestOptions = new f()
                .a(context.getResources().getDrawable(R.drawable.icon_default_image))
                .b(context.getResources().getDrawable(R.drawable.icon_default_image))
                .f()
                .a(j.a);
        b_2.b(context).a(url).a(requestOptions).a(imageView);
    }

    /**
     * callback is called only from the overload that receives the drawable, and must not be null
     * by then. The overload taking an exception never calls it, so that path gives the caller no
     * notice.
     */
    public static void loadWithCallback(Context context, String url, ImageView imageView,
                                        ImageLoadCallback callback){
        f requestOptions = new f()
                .a(context.getResources().getDrawable(R.drawable.icon_default_image))
                .b(context.getResources().getDrawable(R.drawable.icon_default_image))
                .f()
                .a(j.a);

        b_2.b(context).a(url).a(requestOptions).a(
                new e<Drawable>() {
                    @Override
                    public boolean a(@Nullable q exception, Object model, h<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, h<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                        callback.onLoadComplete(resource);
                        return false;
                    }
                }
        ).a(imageView);
    }
}
