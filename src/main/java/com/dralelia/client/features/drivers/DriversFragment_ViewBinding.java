/*
 * Wires the fragment's four view fields to views found by id under the given root, checking each
 * type, and clears them again on unbind. A required view that is missing makes the constructor
 * throw. unbind works once: the target is nulled first, so a second call throws
 * IllegalStateException.
 */
package com.dralelia.client.features.drivers;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;
import com.dralelia.client.widget.tabmenu.KTabLayout;

public class DriversFragment_ViewBinding implements Unbinder {
  private DriversFragment target;

  @UiThread
  public DriversFragment_ViewBinding(DriversFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view is missing or has
    // the wrong type.
    target.list = Utils.findRequiredViewAsType(source, R.id.drivers_list, "field 'list'", ListView.class);
    target.noDrivers = Utils.findRequiredViewAsType(source, R.id.no_drivers, "field 'noDrivers'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", KTabLayout.class);
    target.addFavoriteDriver = Utils.findRequiredViewAsType(source, R.id.add_favorite_driver, "field 'addFavoriteDriver'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriversFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.noDrivers = null;
    target.tabLayout = null;
    target.addFavoriteDriver = null;
  }
}
