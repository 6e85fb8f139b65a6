/*
 * Connects LinkedAccountPictureDialog's annotated fields to views found in a layout and sends
 * close-button clicks to onClose. unbind releases those references and the listener, and the
 * constructor must run before the dialog touches its view fields.
 */
package com.dralelia.client.features.dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class LinkedAccountPictureDialog_ViewBinding implements Unbinder {
  private LinkedAccountPictureDialog target;

  private View closeView;

  @UiThread
  public LinkedAccountPictureDialog_ViewBinding(final LinkedAccountPictureDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, so a layout
    // change fails at bind time rather than with a later null.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imageView'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'closeBtn' and method 'onClose'");
    target.closeBtn = Utils.castView(view, R.id.close, "field 'closeBtn'", ImageButton.class);
    // Kept so unbind can remove the listener from this same view.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkedAccountPictureDialog target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleText = null;
    target.closeBtn = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
