/*
 * Connects a ReferralFragment to its layout. The constructor fills the four view fields from the
 * source view and routes clicks on the two submit buttons to onClickFreeRide and
 * onClickReferralSubmit through debounced listeners. unbind reverses this exactly once, nulling
 * the fields and detaching both listeners.
 */
package com.dralelia.client.features.referral;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class ReferralFragment_ViewBinding implements Unbinder {
  private ReferralFragment target;

  /**
   * Both button views are kept here because unbind nulls the fragment's fields before it detaches
   * their listeners.
   */
  private View freeRideSubmitView;

  private View referralSubmitView;

  @UiThread
  public ReferralFragment_ViewBinding(final ReferralFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the required-view helpers throw
    // IllegalStateException during binding.
    view = Utils.findRequiredView(source, R.id.free_ride_submit, "field 'freeRideSubmit' and method 'onClickFreeRide'");
    target.freeRideSubmit = Utils.castView(view, R.id.free_ride_submit, "field 'freeRideSubmit'", Button.class);
    freeRideSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFreeRide();
      }
    });
    // As with the first button, one lookup feeds the field, the stored view and the listener.
    view = Utils.findRequiredView(source, R.id.free_ride_referral_submit, "field 'referralSubmit' and method 'onClickReferralSubmit'");
    target.referralSubmit = Utils.castView(view, R.id.free_ride_referral_submit, "field 'referralSubmit'", Button.class);
    referralSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReferralSubmit();
      }
    });
    target.referralMessage = Utils.findRequiredViewAsType(source, R.id.free_ride_message, "field 'referralMessage'", TextView.class);
    target.referralCode = Utils.findRequiredViewAsType(source, R.id.free_ride_referral, "field 'referralCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeRideSubmit = null;
    target.referralSubmit = null;
    target.referralMessage = null;
    target.referralCode = null;

    freeRideSubmitView.setOnClickListener(null);
    freeRideSubmitView = null;
    referralSubmitView.setOnClickListener(null);
    referralSubmitView = null;
  }
}
