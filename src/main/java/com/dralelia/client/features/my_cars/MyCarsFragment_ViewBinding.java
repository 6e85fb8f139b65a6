/*
 * Connects MyCarsFragment's view fields to its inflated layout. The constructor finds noCars and
 * myCarsRecyclerView by id in the given root view and assigns them; unbind clears both fields and
 * drops the fragment reference.
 */
package com.dralelia.client.features.my_cars;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class MyCarsFragment_ViewBinding implements Unbinder {
  private MyCarsFragment target;

  @UiThread
  public MyCarsFragment_ViewBinding(MyCarsFragment target, View source) {
    this.target = target;

    target.noCars = Utils.findRequiredViewAsType(source, R.id.noCars, "field 'noCars'", TextView.class);
    target.myCarsRecyclerView = Utils.findRequiredViewAsType(source, R.id.myCarsRecyclerView, "field 'myCarsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCarsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noCars = null;
    target.myCarsRecyclerView = null;
  }
}
