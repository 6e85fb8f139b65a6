/*
 * Connects the cancel dialog's layout to its field and its click handlers. The constructor finds
 * the message TextView and both buttons in the given root view. It sends each button's clicks
 * through a debouncing listener to onClickConfirm or onClickDecline. unbind undoes all of this
 * once and throws if called a second time.
 */
package com.dralelia.client.features.orders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class CancelUpcomingOrderConfirmationDialog_ViewBinding implements Unbinder {
  private CancelUpcomingOrderConfirmationDialog target;

  /**
   * Kept so unbind can remove the confirm button's click listener.
   */
  private View view7f090115;

  /**
   * Kept so unbind can remove the decline button's click listener.
   */
  private View view7f090144;

  @UiThread
  public CancelUpcomingOrderConfirmationDialog_ViewBinding(
      final CancelUpcomingOrderConfirmationDialog target, View source) {
    this.target = target;

    // The description string names the field in the error that is raised when the view is missing
    // from the layout.
    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.alert_message, "field 'alertMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_canceling_upcoming_order, "method 'onClickConfirm'");
    view7f090115 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reports confirmation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_canceling_upcoming_order, "method 'onClickDecline'");
    view7f090144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDecline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelUpcomingOrderConfirmationDialog target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertMessage = null;

    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
  }
}
