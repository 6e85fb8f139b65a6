/*
 * Connects the dialog to the DatePicker and TimePicker in its view. The constructor assigns both
 * fields, and unbind, which must come after it and run only once, sets them back to null.
 */
package com.dralelia.client.features.dialogs;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the date and time pickers of the dialog's view. unbind clears them.
 */
public class DateTimePickerDialog_ViewBinding implements Unbinder {
  private DateTimePickerDialog target;

  @UiThread
  public DateTimePickerDialog_ViewBinding(DateTimePickerDialog target, View source) {
    this.target = target;

    // Both lookups are required: a layout without either id makes construction throw rather than
    // leave a field null.
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DatePicker.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateTimePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call trips the check above.
    this.target = null;

    target.datePicker = null;
    target.timePicker = null;
  }
}
