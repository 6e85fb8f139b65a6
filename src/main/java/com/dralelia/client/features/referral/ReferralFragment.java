/*
 * Shows the referral screen. onCreateView inflates the layout, binds the views through ButterKnife
 * and tints both buttons. onViewCreated then fills the referral code field from the loaded profile
 * and colors three phrases inside the referral message. Both buttons run the same share path,
 * which builds a link from the profile's referrer code and passes a message naming the passenger
 * to Utils.startShareActivity.
 */
package com.dralelia.client.features.referral;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.client.R;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.utils.Utils;

public class ReferralFragment extends ToolbarContentFragment {
    @BindView(R.id.free_ride_submit)
    Button freeRideSubmit;

    @BindView(R.id.free_ride_referral_submit)
    Button referralSubmit;

    @BindView(R.id.free_ride_message)
    TextView referralMessage;

    @BindView(R.id.free_ride_referral)
    EditText referralCode;

    public ReferralFragment() {
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_referral_share;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        // Binding must come before the tint calls below, since referralSubmit and freeRideSubmit
        // are null until then.
        ButterKnife.bind(this, view);
        Utils.tint(referralSubmit, R.color.dark_grey);
        Utils.tint(freeRideSubmit, R.color.dark_grey);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no profile loaded yet, the code field keeps whatever the layout set.
        if (orderContext.getProfile() != null) {
            referralCode.setText(orderContext.getProfile().getReferrerCode());
        }

        highlightMessage();
    }

    /**
     * Both buttons call shareApp, so they share its null-profile guard.
     */
    @OnClick(R.id.free_ride_submit)
    public void onClickFreeRide() {
        shareApp();
    }

    @OnClick(R.id.free_ride_referral_submit)
    public void onClickReferralSubmit() {
        shareApp();
    }

    private void highlightMessage() {
        String highlight1 = getString(R.string.free_ride_message_highlight1);
        String highlight2 = getString(R.string.free_ride_message_highlight2);
        String highlight3 = getString(R.string.free_ride_message_highlight3);
        // The three highlight strings are inserted into the message template as format arguments,
        // so the finished text is expected to contain each of them.
        String text = getString(R.string.free_ride_message, highlight1, highlight2, highlight3);
        int color = getResources().getColor(R.color.theme_main_color);
        SpannableString spannable = new SpannableString(text);

        int start = text.indexOf(highlight1);
        Utils.highlight(start, start + highlight1.length(), color, spannable);

        // The search starts at the previous match's start, so the phrases are located in order
        // from left to right.
        start = text.indexOf(highlight2, start);
        Utils.highlight(start, start + highlight2.length(), color, spannable);

        start = text.indexOf(highlight3, start);
        Utils.highlight(start, start + highlight3.length(), color, spannable);

        referralMessage.setText(spannable);
    }

    private void shareApp() {
        // Like onViewCreated, this checks for a null profile; nothing is shared until a profile
        // has been loaded.
        if (orderContext.getProfile() == null) {
            return;
        }
        // The link is built from the profile's referrer code and placed, together with the
        // passenger's full name, into the share text.
        String url = Utils.getReferralShareLink(getContext(), orderContext.getProfile().getReferrerCode());
        String passengerName = orderContext.getProfile().getFullName();
        String message = getString(R.string.referral_share_text, passengerName, url);
        Utils.startShareActivity(getContext(), getString(R.string.nav_referral_share), message);
    }
}
