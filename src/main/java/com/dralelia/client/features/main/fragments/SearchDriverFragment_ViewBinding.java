/*
 * Binds SearchDriverFragment's views: the constructor finds each required view in source by id,
 * narrows its type where the field needs it, assigns it to the fragment, and sends cancel button
 * clicks to onCancelClick. unbind nulls those fields and detaches the click listener; it works
 * once, and a second call throws IllegalStateException.
 */
package com.dralelia.client.features.main.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SearchDriverFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private SearchDriverFragment target;

    /**
     * Holds the cancel button so unbind can remove its listener.
     */
    private View view7f090327;

    @UiThread
    public SearchDriverFragment_ViewBinding(final SearchDriverFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when source has no view with this id.
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
        target.pickupView = Utils.findRequiredViewAsType(source, R.id.search_driver_pickup_location_view, "field 'pickupView'", TextView.class);
        target.destinationView = Utils.findRequiredViewAsType(source, R.id.search_driver_destination_location_view, "field 'destinationView'", TextView.class);
        // Looked up once, then castView narrows it to Button; the same view also gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.search_driver_cancel, "field 'cancelButton' and method 'onCancelClick'");
        target.cancelButton = Utils.castView(view, R.id.search_driver_cancel, "field 'cancelButton'", Button.class);
        view7f090327 = view;
        // DebouncingOnClickListener drops further clicks until the current one is reset, so a fast
        // double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelClick();
            }
        });
        target.contentView = Utils.findRequiredViewAsType(source, R.id.search_driver_content, "field 'contentView'", ViewGroup.class);
        target.loaderDashed = Utils.findRequiredView(source, R.id.search_driver_loader_dashed, "field 'loaderDashed'");
        target.loaderFull = Utils.findRequiredView(source, R.id.search_driver_loader_full, "field 'loaderFull'");
        target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_driver_progress_bar, "field 'searchProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchDriverFragment target = this.target;
        // A second unbind, after target was nulled, ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomSheet = null;
        target.pickupView = null;
        target.destinationView = null;
        target.cancelButton = null;
        target.contentView = null;
        target.loaderDashed = null;
        target.loaderFull = null;
        target.searchProgressBar = null;

        // Stops clicks from reaching a fragment whose views were cleared.
        view7f090327.setOnClickListener(null);
        view7f090327 = null;
    }
}
