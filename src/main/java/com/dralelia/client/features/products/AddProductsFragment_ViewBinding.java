/*
 * Connects an AddProductsFragment to views inside the given root. It stores the add button,
 * products list and confirm button in the fragment, and routes clicks to onAddNew and
 * onSetProducts. unbind nulls those fields and detaches both listeners. It works once; a second
 * call throws IllegalStateException.
 */
package com.dralelia.client.features.products;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.R;

public class AddProductsFragment_ViewBinding implements Unbinder {
  private AddProductsFragment target;

  private View addProductsView;
  private View submitView;

  /**
   * Only this constructor exists, so the caller must pass the inflated fragment view as source.
   */
  @UiThread
  public AddProductsFragment_ViewBinding(final AddProductsFragment target, View source) {
    this.target = target;

    View view;
    // The add button is looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.add_products, "field 'addNewProduct' and method 'onAddNew'");
    target.addNewProduct = Utils.castView(view, R.id.add_products, "field 'addNewProduct'", Button.class);
    addProductsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNew();
      }
    });
    // The list has no click handler, so unbind only nulls its field.
    target.productsList = Utils.findRequiredViewAsType(source, R.id.products_list, "field 'productsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_new, "field 'submit' and method 'onSetProducts'");
    target.submit = Utils.castView(view, R.id.fab_add_new, "field 'submit'", FloatingActionButton.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks arriving before the previous one is handled, so a
    // double tap does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetProducts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductsFragment target = this.target;
    // target is cleared first, which is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewProduct = null;
    target.productsList = null;
    target.submit = null;

    // Detaching listeners stops clicks from reaching a fragment whose view fields are now null.
    addProductsView.setOnClickListener(null);
    addProductsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
