/*
 * Fills a CountryItemHolder's flag and countryPrefix fields from a row view and clears them again
 * on unbind. Utils.findRequiredViewAsType throws if either id is absent from the row or has the
 * wrong view type.
 */
package com.dralelia.client.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class PhoneNumberView$CountryItemHolder_ViewBinding implements Unbinder {
    private PhoneNumberView.CountryItemHolder target;

    @UiThread
    public PhoneNumberView$CountryItemHolder_ViewBinding(PhoneNumberView.CountryItemHolder target, View source) {
        this.target = target;
        target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
        target.countryPrefix = Utils.findRequiredViewAsType(source, R.id.country_prefix, "field 'countryPrefix'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneNumberView.CountryItemHolder target = this.target;
        // Because target is nulled on the first unbind, a second call always throws instead of
        // silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flag = null;
        target.countryPrefix = null;
    }
}
