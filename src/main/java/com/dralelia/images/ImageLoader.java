/*
 * Contract for loading images into views or delivering them to callbacks. The image source is any
 * type T that the loader accepts. The int arguments are drawable resources for placeholders,
 * dimension resources for target size, or a view id and notification id for notification content.
 */
package com.dralelia.images;

import android.app.Notification;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

public interface ImageLoader {

    <T> void getImage(ImageView imageView, T imageFile);
    <T> void getImage(ImageView imageView, @DrawableRes int placeholder, T imageFile);
    <T> void getRoundedImage(ImageView imageView, @DrawableRes int placeholder, T imageFile);
    <T> void getNotificationImage(T imageFile, Notification notification,
                                  RemoteViews contentView, @IdRes int viewId, int notificationId);
    <T> void getImage(ImageView imageView, T imageFile, LoaderCallback<Drawable> callback);
    <T> void getImage(T imageFile, @DimenRes int widthRes, @DimenRes int heightRes, LoaderCallback<Drawable> callback);
}
