/*
 * Connects FeedbackFragment's annotated fields and click handlers to views in its inflated layout,
 * and unbind() clears those links again. The constructor runs on the UI thread against the root
 * view, and unbind() may be called only once.
 */
package com.dralelia.client.features.help;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelia.client.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  private View submitView;
  private View reviewView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    // The required-view lookups throw if the layout lacks the id or the view has a different type.
    // A layout mismatch therefore fails when the view is created, not on first use.
    target.name = Utils.findRequiredViewAsType(source, R.id.feedback_name, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'email'", EditText.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedback'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'submit' and method 'onClickSubmit'");
    target.submit = Utils.castView(view, R.id.feedback_submit, "field 'submit'", Button.class);
    submitView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, which keeps
    // a double tap from sending the feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_review, "field 'review' and method 'onClickReview'");
    target.review = Utils.castView(view, R.id.feedback_review, "field 'review'", Button.class);
    reviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReview();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.feedback_scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // bindings twice.
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.email = null;
    target.feedback = null;
    target.submit = null;
    target.review = null;
    target.scrollView = null;

    // Removing the listeners stops late clicks from calling into the fragment after its fields are
    // nulled.
    submitView.setOnClickListener(null);
    submitView = null;
    reviewView.setOnClickListener(null);
    reviewView = null;
  }
}
