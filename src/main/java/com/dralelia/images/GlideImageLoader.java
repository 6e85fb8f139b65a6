/*
 * Loads images with Glide, using the injected context for every request. Each method picks a
 * scaling mode and a destination. The destination is either an ImageView fitted to its bounds
 * (optionally with a placeholder), a circular crop, a view target that also reports to a callback,
 * or a fixed-size target with no view that only reports through the callback. The view-based
 * methods issue no request when imageFile is null, so the view keeps whatever it showed before.
 */
package com.dralelia.images;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import javax.inject.Inject;

public class GlideImageLoader implements ImageLoader {

    /**
     * Set by the member injector; it must be in place before any load runs.
     */
    @Inject Context context;

    @Override
    public <T> void getImage(ImageView imageView, T imageFile) {
        if (imageFile != null) {
            // fitCenter scales the image to fit inside the view and keeps its aspect ratio.
            RequestOptions options = new RequestOptions()
                    .fitCenter();

            // asBitmap decodes to a still bitmap, so an animated GIF shows only its first frame.
            Glide.with(context)
                    .asBitmap()
                    .load(imageFile)
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public <T> void getImage(ImageView imageView, @DrawableRes int placeholder, T imageFile) {
        if (imageFile != null) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(placeholder);

            Glide.with(context)
                    .asBitmap()
                    .load(imageFile)
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public <T> void getRoundedImage(ImageView imageView, @DrawableRes int placeholder, T imageFile) {
        if (imageFile != null) {
            // centerCrop first fills the bounds so the circle cut below has no empty edges.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(placeholder);

            Glide.with(context)
                    .asBitmap()
                    .load(imageFile)
                    .apply(options)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Replaces the default bitmap handling. The decoded bitmap is wrapped
                            // in a drawable that setCircular clips to a circle of radius
                            // min(width, height) / 2.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Failures are only logged; no caller is told.
                            Log.e("LOADFAIL", "image failed ");
                        }
                    });
        }
    }

    @Override
    public <T> void getNotificationImage(T imageFile, Notification notification, RemoteViews contentView, @IdRes int viewId, int notificationId) {
    }

    @Override
    public <T> void getImage(ImageView imageView, T imageFile, final LoaderCallback<Drawable> callback) {
        if (imageFile != null) {
            RequestOptions options = new RequestOptions().fitCenter();

            // Without asBitmap the result is a Drawable, so animated images can play.
            Glide.with(context)
                    .load(imageFile)
                    .apply(options)
                    .into(new ImageViewTarget<Drawable>(imageView) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            // The view is updated before the callback runs, and the callback is
                            // optional.
                            imageView.setImageDrawable(resource);

                            if (callback != null) {
                                callback.onLoadComplete(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            if (callback != null) {
                                // The callback gets a new generic Exception; Glide's own failure
                                // cause is not passed on.
                                callback.onLoadFailed(new Exception("Image failed loading in getImage()"));
                            }
                        }
                    });

        }
    }

    @Override
    public <T> void getImage(T imageFile, @DimenRes int widthRes, @DimenRes int heightRes, final LoaderCallback<Drawable> callback) {
        // getDimensionPixelSize rounds to whole pixels, so a 48dp dimension at density 2 gives 96.
        int width = context.getResources().getDimensionPixelSize(widthRes);
        int height = context.getResources().getDimensionPixelSize(heightRes);

        // Has no null check on imageFile, unlike the view-based methods.
        Glide.with(context)
                .load(imageFile)
                .into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (callback != null) {
                            callback.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        if (callback != null) {
                            callback.onLoadFailed(new Exception("Image failed loading"));
                        }
                    }
                });
    }
}
