/*
 * Help menu screen that shows a list of HelpItem entries and dispatches each tap by action type. A
 * tap can push another fragment, open a URL, dial support, compose an email, or share collected
 * logs. The list comes from getHelpItems(), which subclasses override to reuse this screen with
 * other items. Dependencies come from the modules added in modules(), and the item clicks arrive
 * through the adapter back to onClick.
 */
package com.dralelia.client.features.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.help.model.HelpItem;
import com.dralelia.client.features.help.model.HelpModule;
import com.dralelia.client.features.help.model.HelpViewModel;
import com.dralelia.client.features.locale.SelectLanguageFragment;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.utils.Utils;

import de.cketti.mailto.EmailIntentBuilder;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

public class HelpFragment extends ToolbarContentFragment implements ListItemOnClickListener<HelpItem> {
    @Inject HelpViewModel viewModel;
    @Inject ListItemAdapter<HelpItem> adapter;
    @Inject LoadingView loadingView;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * The arguments bundle is empty; it is attached so later code can still call getArguments()
     * and get a non-null result.
     */
    public static HelpFragment newInstance() {

        Bundle args = new Bundle();

        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<Module> modules() {
        List<Module> modules = super.modules();
        modules.add(new HelpModule());
        // Passes this fragment to the click-listener module, so adapter row taps call onClick.
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_help, container, false);

        ButterKnife.bind(this, v);

        // The adapter is attached before loading starts, so items appear as soon as setItems runs.
        // A failed load only logs and leaves the list as it was.
        recyclerView.setAdapter(adapter);

        bind(getHelpItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        adapter::setItems,
                        throwable ->  Timber.e(throwable, "failed to get help items")));

        return v;
    }

    /**
     * Override hook for the item source. HelpLinksFragment returns social links here instead.
     */
    protected Observable<List<HelpItem>> getHelpItems() {
        return viewModel.getHelpItems();
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_help;
    }

    /**
     * An action type not listed below does nothing. position and actionId are not used.
     */
    @Override
    public void onClick(int position, HelpItem item, int actionId) {
        switch (item.getActionType()) {
            case HelpItem.ACTION_SOCIAL_LINKS:
                pushFragment(HelpLinksFragment.class, new Bundle(), true);
                break;

            case HelpItem.ACTION_FEEDBACK:
                pushFragment(FeedbackFragment.class, new Bundle(), true);
                break;

            case HelpItem.ACTION_LANGUAGE:
                pushFragment(SelectLanguageFragment.class, new Bundle(), true);
                break;

            case HelpItem.ACTION_OPEN_URL:
                Utils.openExternalUrl(getContext(), item.getUrl());
                break;

            case HelpItem.ACTION_LEGAL:
                // A non-blank link string opens that page in a web view. Otherwise the text is
                // fetched from the server by the legal handle, so an empty resource switches the
                // source without any other change.
                String url = getString(R.string.link_help_legal);
                if (StringUtils.isNotBlank(url)) {
                    pushFragment(HelpUrlFragment.class, HelpUrlFragment.getArgs(url, getString(R.string.help_legal)), true);
                } else {
                    pushFragment(SysDataTextFragment.class, SysDataTextFragment.getArgs(SysDataTextFragment.HANDLE_LEGAL, getString(R.string.help_legal)), true);
                }
                break;

            case HelpItem.ACTION_TERMS:
                // url was declared in the legal case. Switch cases share one scope, so this
                // assignment reuses that variable.
                url = getString(R.string.link_help_terms);
                if (StringUtils.isNotBlank(url)) {
                    pushFragment(HelpUrlFragment.class, HelpUrlFragment.getArgs(url, getString(R.string.help_terms_and_conditions)), true);
                } else {
                    pushFragment(SysDataTextFragment.class, SysDataTextFragment.getArgs(SysDataTextFragment.HANDLE_TERMS, getString(R.string.help_terms_and_conditions)), true);
                }
                break;

            case HelpItem.ACTION_CALL_CUSTOMER_CARE:
                String number;
                // Prefers the current city's phone number and falls back to the demo number
                // resource. If both are blank, nothing is dialled.
                if (orderContext != null && orderContext.getCityDetails() != null &&
                        StringUtils.isNotBlank(orderContext.getCityDetails().getTel())) {
                    number = orderContext.getCityDetails().getTel();
                } else {
                    number = getResources().getString(R.string.call_demo_number);
                }
                if (StringUtils.isNotBlank(number)) {
                    Utils.callPlainPhoneNumber(getContext(), number);
                }
                break;

            case HelpItem.ACTION_EMAIL_US:
                EmailIntentBuilder.from(getContext())
                        .to(getString(R.string.contact_email))
                        .start();
                break;

            case HelpItem.ACTION_SEND_LOGS:
                shareLogs();
                break;
        }
    }

    /**
     * The loading indicator is hidden on completion or on error, not per emission. Each Uri
     * emitted by collectLogs opens its own share chooser.
     */
    private void shareLogs() {
        // Without a service the action is skipped, before the spinner would be shown.
        if (serviceHelper.getService() == null) return;

        loadingView.show();
        bind(
                serviceHelper.getService().collectLogs()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::shareLogs,
                                throwable -> {
                                    Timber.e("failed to get logs");
                                    loadingView.hide();
                                },
                                () -> loadingView.hide()
                        )
        );
    }

    private void shareLogs(Uri uri) {
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(getActivity());
        builder.setType("text/plain");
        builder.setChooserTitle(R.string.help_send_logs);
        builder.setStream(uri);
        // The read-permission flag lets the chosen app open the content URI of the log stream.
        builder.getIntent().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        builder.startChooser();
    }
}
