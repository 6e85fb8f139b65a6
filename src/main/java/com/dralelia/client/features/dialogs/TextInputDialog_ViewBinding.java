/*
 * Fills TextInputDialog's input and header fields from a layout, and unbind sets them back to
 * null.
 */
package com.dralelia.client.features.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class TextInputDialog_ViewBinding implements Unbinder {
  private TextInputDialog target;

  @UiThread
  public TextInputDialog_ViewBinding(TextInputDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type.
    target.textInput = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textInput'", EditText.class);
    target.dialogHeader = Utils.findRequiredViewAsType(source, R.id.dialog_header, "field 'dialogHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextInputDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInput = null;
    target.dialogHeader = null;
  }
}
