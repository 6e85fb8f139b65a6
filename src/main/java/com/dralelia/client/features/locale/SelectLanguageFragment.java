/*
 * Shows the available languages in a list and changes the app locale when one is tapped. Items
 * load from the view model only once the service is available, either on resume if it is already
 * connected or when the connection arrives, and they reach the injected adapter on the main
 * thread. A tap asks the service to update the locale, then reloads the list and restarts
 * activities so that the new language takes effect.
 */
package com.dralelia.client.features.locale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.locale.model.LocaleItem;
import com.dralelia.client.features.locale.model.LocaleModule;
import com.dralelia.client.features.locale.model.LocaleViewModel;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.ListItemClickListenerModule;
import com.dralelia.client.features.main.model.ListItemOnClickListener;
import com.dralelia.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import toothpick.config.Module;

public class SelectLanguageFragment extends ToolbarContentFragment implements ListItemOnClickListener<LocaleItem> {

    @Inject
    LocaleViewModel viewModel;

    @Inject
    ListItemAdapter<LocaleItem> adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The generic list layout supplies the recycler_view that ButterKnife binds on the next
        // line.
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, rootView);
        // Must come after ButterKnife.bind, since recyclerView is null until binding sets it.
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected List<Module> modules() {
        List<Module> modules = super.modules();
        modules.add(new LocaleModule());
        // Registers this fragment as the click listener, so row taps come back to onClick below.
        modules.add(new ListItemClickListenerModule(this));
        return modules;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a service, loading waits for onServiceConnected.
        if (serviceHelper.getService() != null) {
            loadItems();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        loadItems();
    }

    private void loadItems() {
        // Loading runs on the io scheduler and delivers on the main thread; a failure is only
        // logged, and the adapter keeps the items it already had.
        bind(viewModel.getItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(localeItems -> adapter.setItems(localeItems), throwable -> Timber.e(throwable, "failed to load language items")));
    }

    @Override
    public void onClick(int position, LocaleItem item, int action) {
        // Only TYPE_LOCALE rows are selectable, and tapping the current language does nothing.
        if (item.getType() != LocaleItem.TYPE_LOCALE || item.isSelected()) {
            return;
        }
        // Taps made before the service connects are dropped, not queued.
        if (serviceHelper.getService() == null) {
            return;
        }
        bind(serviceHelper.getService().updateLocale(item.getLocale())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSettings -> {
                    Timber.d("change locale to: %s", item.getLocale());
                    // The reload picks up the new state from the view model, and the restart
                    // applies the new locale to activities that are already open.
                    loadItems();
                    Utils.restartActivities(getActivity(), new Bundle());
                }, throwable -> Timber.e(throwable, "failed to update locale to: %s", item.getLocale())));
    }

    @Override
    protected int getTitleResId() {
        // Same title string as the help screen's language row.
        return R.string.help_language;
    }
}
