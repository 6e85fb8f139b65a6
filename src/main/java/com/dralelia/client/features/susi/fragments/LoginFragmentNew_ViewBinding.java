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

/**
 * Connects `LoginFragmentNew` to its layout. It fills five view fields and wires four clickable
 * views to the fragment's click handlers through debouncing listeners. Each clickable view is kept
 * in its own field so that `unbind` can detach its listener. `unbind` then nulls the fragment's
 * fields and may run only once.
 */
public class LoginFragmentNew_ViewBinding implements Unbinder {
  private LoginFragmentNew target;

  /**
   * The four view fields below exist only so that `unbind` can remove the click listeners it
   * installed.
   */
  private View fabView;

  private View registerLinkView;

  private View fbAuthView;

  private View forgotPassLinkView;

  @UiThread
  public LoginFragmentNew_ViewBinding(final LoginFragmentNew target, View source) {
    this.target = target;

    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'usernameEt'", TextInputEditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", TextInputEditText.class);
    View view;
    // The same view becomes the `fabBtn` field and the login click target; the cast fails if the
    // layout's fab is not a `FloatingActionButton`.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fabBtn' and method 'onLoginClick'");
    target.fabBtn = Utils.castView(view, R.id.fab, "field 'fabBtn'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_link, "field 'registerLink' and method 'onRegisterClick'");
    target.registerLink = Utils.castView(view, R.id.register_link, "field 'registerLink'", TextView.class);
    registerLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_auth_fab, "field 'fbAuth' and method 'onFbAuth'");
    target.fbAuth = Utils.castView(view, R.id.fb_auth_fab, "field 'fbAuth'", FloatingActionButton.class);
    fbAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbAuth();
      }
    });
    // The forgot-password link has no field in the fragment and is looked up only to attach its
    // click handler.
    view = Utils.findRequiredView(source, R.id.forgot_pass_link, "method 'onForgotPasswordClick'");
    forgotPassLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragmentNew target = this.target;
    // A second call throws, because `target` was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five view fields are cleared; the fragment's other state, such as the listener, is
    // untouched.
    target.usernameEt = null;
    target.passwordEt = null;
    target.fabBtn = null;
    target.registerLink = null;
    target.fbAuth = null;

    fabView.setOnClickListener(null);
    fabView = null;
    registerLinkView.setOnClickListener(null);
    registerLinkView = null;
    fbAuthView.setOnClickListener(null);
    fbAuthView = null;
    forgotPassLinkView.setOnClickListener(null);
    forgotPassLinkView = null;
  }
}
