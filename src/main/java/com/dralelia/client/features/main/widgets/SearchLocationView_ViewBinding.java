/*
 * Connects a SearchLocationView to its layout. It finds each required child view, stores it in the
 * matching field, and forwards clicks, focus changes and text changes on those views to the
 * widget's handler methods. It keeps the views that carry listeners so unbind can detach them and
 * empty the fields. unbind may run only once.
 */
package com.dralelia.client.features.main.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class SearchLocationView_ViewBinding implements Unbinder {
  private SearchLocationView target;

  private View leftActionClickTarget;

  /**
   * The name edit box, kept as the source of both focus and text changes so unbind can remove both
   * listeners.
   */
  private View FocusTarget;

  private TextWatcher FocusTextWatcher;

  private View clickTarget;

  @UiThread
  public SearchLocationView_ViewBinding(final SearchLocationView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.location_left_action, "field 'locationLeftAction' and method 'onLeftActionClicked'");
    target.locationLeftAction = Utils.castView(view, R.id.location_left_action, "field 'locationLeftAction'", ImageButton.class);
    leftActionClickTarget = view;
    // ButterKnife's debouncing listener lets only the first click of a quick burst reach the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLeftActionClicked();
      }
    });
    target.locationLabelView = Utils.findRequiredViewAsType(source, R.id.location_label, "field 'locationLabelView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_name_edit, "field 'locationNameEditView', method 'onFocusChanged', and method 'onTextChanged'");
    target.locationNameEditView = Utils.castView(view, R.id.location_name_edit, "field 'locationNameEditView'", EditText.class);
    FocusTarget = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onFocusChanged(hasFocus);
      }
    });
    // Only onTextChanged forwards, and the other two callbacks do nothing, so the handler sees the
    // text as it changes.
    FocusTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(FocusTextWatcher);
    target.locationNameView = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_search_icon, "field 'searchButton' and method 'onClick'");
    target.searchButton = Utils.castView(view, R.id.location_search_icon, "field 'searchButton'", ImageButton.class);
    clickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the search icon itself, which is what makes onClick move the cursor to the end.
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationView target = this.target;
    // Clearing the target first makes a second call fail here rather than touch views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationLeftAction = null;
    target.locationLabelView = null;
    target.locationNameEditView = null;
    target.locationNameView = null;
    target.searchButton = null;

    // Listeners are removed so these views no longer call into the detached target.
    leftActionClickTarget.setOnClickListener(null);
    leftActionClickTarget = null;
    FocusTarget.setOnFocusChangeListener(null);
    ((TextView) FocusTarget).removeTextChangedListener(FocusTextWatcher);
    FocusTextWatcher = null;
    FocusTarget = null;
    clickTarget.setOnClickListener(null);
    clickTarget = null;
  }
}
