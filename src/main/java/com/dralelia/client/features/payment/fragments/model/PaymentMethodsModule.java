/*
 * Bindings for the payment methods screen. The view model interface maps to
 * PaymentMethodsViewModelImpl, and the view holder factory maps each row type constant to a layout
 * and a holder constructor, so a getType value chooses how a row is drawn.
 */
package com.dralelia.client.features.payment.fragments.model;

import com.dralelia.client.R;
import com.dralelia.client.features.main.model.ListItemViewHolder;
import com.dralelia.client.features.main.model.ListItemViewHolderFactory;
import com.dralelia.client.features.main.model.ListItemViewHolderFactoryImpl;

import toothpick.config.Module;

public class PaymentMethodsModule extends Module {

    public PaymentMethodsModule() {
        bind(PaymentMethodsViewModel.class)
                .to(PaymentMethodsViewModelImpl.class);

        bind(ListItemViewHolderFactory.class)
                .toInstance(new ListItemViewHolderFactoryImpl<PaymentMethodItem, ListItemViewHolder<PaymentMethodItem>>() {{
                    bind(PaymentMethodItem.TYPE_PAYMENT_METHOD, R.layout.view_payment_method_list_item, PaymentMethodListItemHolder::new);
                    bind(PaymentMethodItem.TYPE_EMPTY, R.layout.view_payment_method_list_empty, NoPaymentMethodsListItemHolder::new);
                }});
    }
}
