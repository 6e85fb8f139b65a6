/*
 * Finds the name step's button and two text fields in the inflated layout and assigns them to the
 * fragment, wiring button clicks to onNameNext. unbind clears those fields and the listener. Every
 * lookup is required, so a missing id fails during construction, and a second unbind throws.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.R;

public class RegisterStepNameFragment_ViewBinding implements Unbinder {
  private RegisterStepNameFragment target;

  private View fabView;

  @UiThread
  public RegisterStepNameFragment_ViewBinding(final RegisterStepNameFragment target,
      View source) {
    this.target = target;

    View view;
    // The fab is wired before the text fields are assigned. The constructor runs on the UI thread,
    // so no click is handled until it returns, and by then firstName and lastName are set.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onNameNext'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameNext();
      }
    });
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name_et, "field 'lastName'", TextInputEditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name_et, "field 'firstName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.lastName = null;
    target.firstName = null;

    // Detaching the listener drops the view's reference to this binder and to the fragment behind
    // it.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
