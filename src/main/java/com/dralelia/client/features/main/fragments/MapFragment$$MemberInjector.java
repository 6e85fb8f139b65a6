/*
 * Fills MapFragment's injected fields from a Toothpick scope. inject first runs BaseFragment's
 * injector on the same target so inherited fields are set, then looks up the directions,
 * position-update and nearest-driver view models by type and the DateFormat bound under the name
 * date_time_format_short.
 */
package com.dralelia.client.features.main.fragments;

import com.dralelia.client.BaseFragment$$MemberInjector;
import com.dralelia.client.model.directions.DirectionsViewModel;
import com.dralelia.client.model.location.NearestDriversViewModel;
import com.dralelia.client.model.order.PositionUpdateViewModel;

import java.text.DateFormat;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MapFragment$$MemberInjector implements MemberInjector<MapFragment> {
    private MemberInjector superMemberInjector = new BaseFragment$$MemberInjector();

    @Override public void inject(MapFragment target, Scope scope) {
        superMemberInjector.inject(target, scope);
        target.directionsModel = scope.getInstance(DirectionsViewModel.class);
        target.positionUpdateViewModel = scope.getInstance(PositionUpdateViewModel.class);
        target.nearestDriversViewModel = scope.getInstance(NearestDriversViewModel.class);
        // The name is part of the lookup key, so only a DateFormat bound under that exact name
        // satisfies this field.
        target.dateFormat = scope.getInstance(DateFormat.class, "date_time_format_short");
    }
}
