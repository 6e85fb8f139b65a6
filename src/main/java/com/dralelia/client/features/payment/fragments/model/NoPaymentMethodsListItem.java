/*
 * Placeholder row shown when there are no payment methods. It carries a title and a description,
 * and it reports TYPE_EMPTY so that the empty layout's holder renders it. Its null payment method
 * id makes the fragment's delete and set-default actions skip it.
 */
package com.dralelia.client.features.payment.fragments.model;

class NoPaymentMethodsListItem implements PaymentMethodItem<NoPaymentMethodsListItemView> {

    private String title;

    private String description;

    NoPaymentMethodsListItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public Long getPaymentMethodId() { return null; }

    @Override
    public int getActionType() {
        return ACTION_NONE;
    }

    @Override
    public int getType() {
        return TYPE_EMPTY;
    }

    /**
     * Double dispatch: the item passes itself to its view's typed bind.
     */
    @Override
    public void bind(NoPaymentMethodsListItemView view) {
        view.bind(this);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
