package com.dralelia.client.features.main.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.features.main.model.ListItemAdapter;
import com.dralelia.client.features.main.model.searchAddress.SearchLocationViewModel;
import com.dralelia.client.model.location.LocationViewModel;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Injector for {@link SearchLocationFragment}. The view model and the holder factory the adapter
 * needs come from SearchLocationModule, the row click listener from ListItemClickListenerModule.
 */
public final class SearchLocationFragment$$MemberInjector implements MemberInjector<SearchLocationFragment> {
  private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

  @Override public void inject(SearchLocationFragment target, Scope scope) {
    // The base class's members are injected first, so everything it provides is set before these
    // fields.
    superMemberInjector.inject(target, scope);
    target.searchViewModel = scope.getInstance(SearchLocationViewModel.class);
    // The adapter's row click listener is this fragment, supplied by the module added in
    // modules().
    target.adapter = scope.getInstance(ListItemAdapter.class);
    target.locationViewModel = scope.getInstance(LocationViewModel.class);
  }
}
