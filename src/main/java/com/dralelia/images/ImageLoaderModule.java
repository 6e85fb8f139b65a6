/*
 * Binds the ImageLoader interface to the Glide-backed implementation for injection.
 */
package com.dralelia.images;

import toothpick.config.Module;

public class ImageLoaderModule extends Module {

    public ImageLoaderModule() {
        bind(ImageLoader.class).to(GlideImageLoader.class);
    }
}
