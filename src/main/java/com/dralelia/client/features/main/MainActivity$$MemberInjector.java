/*
 * Fills the injected fields of a MainActivity from a Toothpick scope, looking up each field's
 * value by its class.
 */
package com.dralelia.client.features.main;

import com.dralelia.client.BaseActivity$$MemberInjector;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.model.notifications.BackgroundEventQueue;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.images.ImageLoader;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity$$MemberInjector implements MemberInjector<MainActivity> {
	private MemberInjector superMemberInjector = new BaseActivity$$MemberInjector();

	@Override
	public void inject(MainActivity target, Scope scope) {
		// Base class fields are filled first, so anything BaseActivity declares for injection is
		// set before the four fields below.
		superMemberInjector.inject(target, scope);
		target.imageLoader = (ImageLoader)scope.getInstance(ImageLoader.class);
		target.loadingView = (LoadingView)scope.getInstance(LoadingView.class);
		target.backgroundEventQueue = (BackgroundEventQueue)scope.getInstance(BackgroundEventQueue.class);
		target.orderContext = (OrderContext)scope.getInstance(OrderContext.class);
	}
}
