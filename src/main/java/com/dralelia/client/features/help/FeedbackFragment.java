/*
 * Feedback screen that lets a user send a name, email and message to the backend, or open the
 * store listing to leave a review. Profile data from the order context pre-fills the contact
 * fields. A successful send shows a confirmation dialog, and its positive button moves back
 * through the fragment listener. Views come from ButterKnife, and the loading indicator comes from
 * injection.
 */
package com.dralelia.client.features.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.api.model.Profile;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FeedbackFragment extends ToolbarContentFragment implements ErrorDialogFragment.OnPositiveButtonClickedListener {

    /**
     * Tag for the confirmation dialog in the child fragment manager.
     */
    public static final String TAG_FEEDBACK_SENT = "tag_feedback_sent";

    @Inject LoadingView loadingView;

    @BindView(R.id.feedback_submit) Button submit;
    @BindView(R.id.feedback_review) Button review;
    @BindView(R.id.feedback_name) EditText name;
    @BindView(R.id.feedback_email) EditText email;
    @BindView(R.id.feedback_text) EditText feedback;
    @BindView(R.id.feedback_scroll_view) ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_feedback, container, false);

        ButterKnife.bind(this, v);

        // The submit and review buttons are tinted differently, which sets the main action apart
        // from the secondary one.
        Utils.tint(submit, R.color.theme_main_color);
        Utils.tint(review, R.color.backgroundGray);

        // let the feedback text scroll itself instead of the surrounding scroll view
        feedback.setOnTouchListener((v1, event) -> {
            // Returning false after this call still lets the EditText handle the touch itself, for
            // cursor placement and its own scrolling.
            scrollView.requestDisallowInterceptTouchEvent(true);
            return false;
        });

        return v;
    }

    /**
     * Copies the profile's email and full name into the fields, then locks each field that
     * received a value. For example, a profile with an email but an empty name leaves only the
     * name editable. A null profile leaves the fields untouched.
     */
    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        Profile profile = orderContext.getProfile();
        if (profile != null) {
            email.setText(profile.getEmail());
            name.setText(profile.getFullName());

            email.setEnabled(email.getText().length() == 0);
            name.setEnabled(name.getText().length() == 0);
        }
    }

    @OnClick(R.id.feedback_submit)
    public void onClickSubmit() {
        // With no connected service, the click is ignored silently and no loading indicator
        // appears.
        if (serviceHelper.getService() == null) {
            return;
        }
        loadingView.show();
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // because both callbacks touch views. bind() ties the subscription to the fragment's
        // lifecycle.
        bind(
                serviceHelper.getService().sendFeedback(
                        name.getText().toString(),
                        email.getText().toString(),
                        feedback.getText().toString()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        payloadResponse -> {
                            loadingView.hide();
                            onFeedbackSent();
                        },
                        throwable ->  {
                            // A failure is only logged and the spinner hidden; the form keeps its
                            // contents, so the user can retry.
                            Timber.e(throwable, "failed to send feedback");
                            loadingView.hide();
                        }
                )
        );
    }

    @OnClick(R.id.feedback_review)
    public void onClickReview() {
        openMarketUrl(getString(R.string.market_url), getString(R.string.market_url_web));
    }

    /**
     * Tries to open the store URI. If startActivity throws, for example because no app handles
     * that scheme, the fallback web URL is tried once. The recursive call passes null as its
     * fallback, so there are at most two attempts, and a second failure is only logged.
     */
    private void openMarketUrl(@NonNull String url, @Nullable String fallbackUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Timber.e(e, "failed to open market_url: %s", url);
            if (fallbackUrl != null) {
                openMarketUrl(fallbackUrl, null);
            }
        }
    }

    /**
     * The dialog reports back through onPositiveButtonClicked, because this fragment implements
     * that listener.
     */
    private void onFeedbackSent() {
        new ErrorDialogFragment.Builder(getContext())
                .title(getString(R.string.feedback_sent_title))
                .message(getString(R.string.feedback_sent_message))
                .show(getChildFragmentManager(), TAG_FEEDBACK_SENT);
    }

    @Override
    public void onPositiveButtonClicked(ErrorDialogFragment fragment) {
        // Leaves the feedback screen after the user acknowledges the confirmation, but only when a
        // listener is attached.
        if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Hides the soft keyboard before delegating, so it does not stay open over the previous
        // screen.
        Utils.hideSoftKeyboard(getContext(), getView());
        return super.onBackPressed();
    }

    @Override
    protected int getTitleResId() {
        return R.string.help_feedback;
    }
}
