/*
 * Banner library image loader that casts each banner path to a String URL and loads it into the
 * view with Picasso's shared instance, so paths must be Strings.
 */
package com.valnerix.wj.jrbd.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.get().load((String) path).into(imageView);
    }
}
