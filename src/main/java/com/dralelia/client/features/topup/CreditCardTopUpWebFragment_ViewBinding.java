/*
 * Puts the layout's web view into the top-up web fragment and takes it out again on unbind, which
 * throws if run twice.
 */
package com.dralelia.client.features.topup;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

/**
 * Binds the web view that shows the top-up page. unbind clears it.
 */
public class CreditCardTopUpWebFragment_ViewBinding implements Unbinder {
  private CreditCardTopUpWebFragment target;

  @UiThread
  public CreditCardTopUpWebFragment_ViewBinding(CreditCardTopUpWebFragment target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout has no such id or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardTopUpWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
