/*
 * Connects the account info holder's four view fields to views in the row layout and later
 * disconnects them. The constructor looks up each id in the source view and keeps the holder. Each
 * lookup fails if its id is missing or the view has the wrong type. unbind nulls the fields and
 * may run only once.
 */
package com.dralelia.client.features.settings.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class AccountInfoListItemViewHolder_ViewBinding implements Unbinder {
  private AccountInfoListItemViewHolder target;

  @UiThread
  public AccountInfoListItemViewHolder_ViewBinding(AccountInfoListItemViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.account_info_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.account_info_name, "field 'nameView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.account_info_email, "field 'emailView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.account_info_phone, "field 'phoneView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoListItemViewHolder target = this.target;
    // A second call to unbind throws here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, which marks this binding as used.
    this.target = null;

    target.imageView = null;
    target.nameView = null;
    target.emailView = null;
    target.phoneView = null;
  }
}
