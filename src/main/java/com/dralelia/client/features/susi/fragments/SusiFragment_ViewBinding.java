/*
 * Binds SusiFragment to its layout for Butter Knife. The constructor finds each view by id in the
 * inflated view, assigns it to the fragment's fields, and wires the four clickable views to the
 * fragment's handlers through debouncing listeners. Those clickable views are kept so that unbind
 * can detach their listeners and clear every field. unbind works only once: a second call throws.
 */
package com.dralelia.client.features.susi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.client.R;

public class SusiFragment_ViewBinding implements Unbinder {
  private SusiFragment target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View loginView;
  private View registerView;
  private View getMovingView;
  private View fbAuthView;

  @UiThread
  public SusiFragment_ViewBinding(final SusiFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout, and castView throws if
    // the view has the wrong type, so a layout mismatch fails when binding rather than later.
    target.chooseLanguage = Utils.findRequiredViewAsType(source, R.id.choose_language, "field 'chooseLanguage'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClickLogin'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClickRegister'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_moving, "field 'getMoving' and method 'onClickGetMoving'");
    target.getMoving = Utils.castView(view, R.id.get_moving, "field 'getMoving'", Button.class);
    getMovingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetMoving();
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'phoneEt'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.fb_auth_fab, "field 'fbAuth' and method 'onFbAuth'");
    target.fbAuth = Utils.castView(view, R.id.fb_auth_fab, "field 'fbAuth'", FloatingActionButton.class);
    fbAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbAuth();
      }
    });
    // Bound as a plain View because the fragment only toggles its visibility and hands it to
    // PhoneNumberView.
    target.phoneNumberViewContainer = Utils.findRequiredView(source, R.id.telephone_container, "field 'phoneNumberViewContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SusiFragment target = this.target;
    // Clearing target before the fields makes any second unbind call fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseLanguage = null;
    target.login = null;
    target.register = null;
    target.getMoving = null;
    target.phoneEt = null;
    target.fbAuth = null;
    target.phoneNumberViewContainer = null;

    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    getMovingView.setOnClickListener(null);
    getMovingView = null;
    fbAuthView.setOnClickListener(null);
    fbAuthView = null;
  }
}
