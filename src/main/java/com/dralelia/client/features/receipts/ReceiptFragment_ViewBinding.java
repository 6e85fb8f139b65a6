/*
 * Wires a ReceiptFragment to its inflated layout. The constructor looks up each required child of
 * the source view by id and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward the tip and expense-memo buttons to onClickAddTip and onClickAddMemo, and
 * it resolves the transparent color from the source view's context. unbind must follow
 * construction and may run only once: it empties every view field and detaches both listeners, so
 * the fragment stops holding the layout.
 */
package com.dralelia.client.features.receipts;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dralelia.client.R;

public class ReceiptFragment_ViewBinding implements Unbinder {
  private ReceiptFragment target;

  /**
   * Kept so unbind can remove the listener from the tip button after the fragment's own addTip
   * field has been nulled.
   */
  private View addTipView;

  private View addExpenseMemoView;

  /**
   * Every lookup uses ButterKnife's required-view helpers, which throw IllegalStateException with
   * the given description when the id is missing or the view has another type, so a layout without
   * one of these ids fails here rather than later.
   */
  @UiThread
  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.receipt_scroll_view, "field 'scrollView'", ScrollView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.receipt_date, "field 'date'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.receipt_amount, "field 'amount'", TextView.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.receipt_payment_method, "field 'paymentMethod'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.receipt_map, "field 'map'", MapView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.receipt_driver_photo, "field 'driverPhoto'", ImageView.class);
    target.carPhoto = Utils.findRequiredViewAsType(source, R.id.receipt_car_photo, "field 'carPhoto'", ImageView.class);
    target.driver = Utils.findRequiredViewAsType(source, R.id.receipt_driver, "field 'driver'", TextView.class);
    target.car = Utils.findRequiredViewAsType(source, R.id.receipt_car, "field 'car'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.receipt_ride_duration, "field 'duration'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.receipt_ride_distance, "field 'distance'", TextView.class);
    target.ratingLabel = Utils.findRequiredViewAsType(source, R.id.receipt_rating_label, "field 'ratingLabel'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.receipt_rating, "field 'rating'", RatingBar.class);
    // The tip button is fetched once as a plain View so that one object is cast for the field,
    // remembered in addTipView and given the listener.
    view = Utils.findRequiredView(source, R.id.receipt_add_tip, "field 'addTip' and method 'onClickAddTip'");
    target.addTip = Utils.castView(view, R.id.receipt_add_tip, "field 'addTip'", Button.class);
    addTipView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset has run on the main
    // thread, so a fast double tap reaches onClickAddTip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddTip();
      }
    });
    target.tipValue = Utils.findRequiredViewAsType(source, R.id.receipt_tip_value, "field 'tipValue'", TextView.class);
    // Background and container views are bound as plain View, so no type check is made for them.
    target.addTipBackground = Utils.findRequiredView(source, R.id.receipt_add_tip_background, "field 'addTipBackground'");
    target.expenseMemoContainer = Utils.findRequiredView(source, R.id.receipt_add_expense_memo_container, "field 'expenseMemoContainer'");
    view = Utils.findRequiredView(source, R.id.receipt_add_expense_memo, "field 'addExpenseMemo' and method 'onClickAddMemo'");
    target.addExpenseMemo = Utils.castView(view, R.id.receipt_add_expense_memo, "field 'addExpenseMemo'", Button.class);
    addExpenseMemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddMemo();
      }
    });
    target.expenseMemo = Utils.findRequiredViewAsType(source, R.id.receipt_expense_memo, "field 'expenseMemo'", TextView.class);
    target.addExpenseMemoBackground = Utils.findRequiredView(source, R.id.receipt_add_expense_memo_background, "field 'addExpenseMemoBackground'");
    target.receiptReview = Utils.findRequiredViewAsType(source, R.id.receipt_review, "field 'receiptReview'", EditText.class);
    target.receiptReviewBackground = Utils.findRequiredView(source, R.id.receipt_review_background, "field 'receiptReviewBackground'");
    target.receiptBlock = Utils.findRequiredViewAsType(source, R.id.receipt_block, "field 'receiptBlock'", Button.class);
    target.receiptFavorite = Utils.findRequiredViewAsType(source, R.id.receipt_favorite, "field 'receiptFavorite'", Button.class);
    // The transparent color is resolved to an int once, at bind time, from the source view's
    // context.
    Context context = source.getContext();
    target.transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled; transparentColor is an int and is left as it
    // is.
    this.target = null;

    target.scrollView = null;
    target.date = null;
    target.amount = null;
    target.paymentMethod = null;
    target.map = null;
    target.driverPhoto = null;
    target.carPhoto = null;
    target.driver = null;
    target.car = null;
    target.duration = null;
    target.distance = null;
    target.ratingLabel = null;
    target.rating = null;
    target.addTip = null;
    target.tipValue = null;
    target.addTipBackground = null;
    target.expenseMemoContainer = null;
    target.addExpenseMemo = null;
    target.expenseMemo = null;
    target.addExpenseMemoBackground = null;
    target.receiptReview = null;
    target.receiptReviewBackground = null;
    target.receiptBlock = null;
    target.receiptFavorite = null;

    // Listeners are removed through the stored views, because target.addTip and
    // target.addExpenseMemo were just set to null.
    addTipView.setOnClickListener(null);
    addTipView = null;
    addExpenseMemoView.setOnClickListener(null);
    addExpenseMemoView = null;
  }
}
