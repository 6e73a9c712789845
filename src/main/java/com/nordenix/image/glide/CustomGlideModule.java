/*
 * Registers both YHGlideUrl-to-InputStream loaders with Glide's registry.
 */
package com.nordenix.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;
import com.nordenix.image.YHGlideUrl;
import com.nordenix.log.zlog.ZLog;

import java.io.InputStream;

public class CustomGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        ZLog.d("CustomGlideModule registerComponents");
        registry.append(YHGlideUrl.class, InputStream.class, new YhHttpUrlLoader.Factory());
        // Glide tries the loaders that accept a model in registration order, so this one comes
        // after YhHttpUrlLoader when both accept it.
        registry.append(YHGlideUrl.class, InputStream.class, new NetworkDisablingLoader.Factory());
    }
}
