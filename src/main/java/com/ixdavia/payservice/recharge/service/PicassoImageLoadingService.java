/*
 * Adapts the slider's image-loading interface to Picasso. Each of the three overloads builds a
 * fresh Picasso request from the stored context and delivers the image into the given ImageView.
 */
package com.ixdavia.payservice.recharge.service;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the home banner slider's images with Picasso.
 */
public class PicassoImageLoadingService implements ImageLoadingService {

    /**
     * Kept for every later load, because Picasso.with needs it on each call.
     */
    private Context context;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        // Loads a drawable resource id instead of a url.
        Picasso.with(context).load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        // Shows placeHolder while the image loads and errorDrawable if the url cannot be loaded.
        Picasso.with(context).load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }
}
