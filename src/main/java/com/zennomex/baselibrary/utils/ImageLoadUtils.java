package com.zennomex.baselibrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Image loading through Glide; 0 as placeholder means none.
 */
public final class ImageLoadUtils {
    public static void loadImage(ImageView imageView, String url, int placeholder) {
        request(imageView, url, placeholder).into(imageView);
    }

    /**
     * A bucket's file is loaded by its url; the bucket only names where the server keeps it.
     */
    public static void loadImage(ImageView imageView, String url, String bucketName, int placeholder) {
        loadImage(imageView, url, placeholder);
    }

    public static void loadGif(ImageView imageView, String url, int placeholder) {
        request(imageView, url, placeholder).asGif().into(imageView);
    }

    private static DrawableTypeRequest<String> request(ImageView imageView, String url, int placeholder) {
        DrawableTypeRequest<String> request = Glide.with(imageView.getContext().getApplicationContext()).load(url);
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        return request;
    }
}
