/*
 * Configures Glide across the app: each request starts from default options that ask decoders to
 * prefer ARGB_8888 bitmaps, four bytes per pixel with full alpha, unless the request sets its own
 * format.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }
}
