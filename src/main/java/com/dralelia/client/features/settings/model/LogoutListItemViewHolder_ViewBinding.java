/*
 * Binds the logout holder's button and title from the row layout and sends button taps to
 * onLogoutClick. unbind reverses both and may run only once. The button view is kept here as well
 * as in the holder, so its listener can be removed after the holder fields are cleared.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class LogoutListItemViewHolder_ViewBinding implements Unbinder {
  private LogoutListItemViewHolder target;

  private View logoutView;

  @UiThread
  public LogoutListItemViewHolder_ViewBinding(LogoutListItemViewHolder target, View source) {
    this.target = target;

    View view;
    // The logout button is looked up once and used for both its field and its click handler.
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'onLogoutClick'");
    target.logoutButton = Utils.castView(view, R.id.logout_button, "field 'logoutButton'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // The title is bound after the click listener is set; this lookup also fails if its id is
    // missing.
    target.logoutTitle = Utils.findRequiredViewAsType(source, R.id.logout_title, "field 'logoutTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutListItemViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutButton = null;
    target.logoutTitle = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
