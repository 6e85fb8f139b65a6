/*
 * Connects the email step's button and field to its fragment when the layout is inflated, and
 * disconnects them on unbind. A missing or mistyped view throws during construction.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.R;

/**
 * Binds the email step's button and field and routes button clicks to onEmailNext.
 */
public class RegisterStepTwoFragment_ViewBinding implements Unbinder {
  private RegisterStepTwoFragment target;

  /**
   * Held separately because unbind nulls target.fab but still needs the button to remove its click
   * listener.
   */
  private View fabView;

  @UiThread
  public RegisterStepTwoFragment_ViewBinding(final RegisterStepTwoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onEmailNext'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // A fast double tap yields one onEmailNext, so the step is not completed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailNext();
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.fab = null;
    target.email = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
