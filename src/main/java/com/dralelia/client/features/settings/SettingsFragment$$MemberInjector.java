package com.dralelia.client.features.settings;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.settings.model.SettingsViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injects the base fragment's members first, then the view model, the adapter and loadingView.
 */
public final class SettingsFragment$$MemberInjector implements MemberInjector<SettingsFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(SettingsFragment target, Scope scope) {
    // Inherited members are filled first, from the same scope that then supplies the view model,
    // the adapter and loadingView.
    superMemberInjector.inject(target, scope);
    target.settingsViewModel = scope.getInstance(SettingsViewModel.class);
    // Raw class key: the adapter bound for ListItemAdapter, whatever its item type.
    target.adapter = scope.getInstance(ListItemAdapter.class);
    target.loadingView = scope.getInstance(LoadingView.class);
  }
}
