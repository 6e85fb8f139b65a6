/*
 * Row model for a label and detail text pair with an optional bold highlight. The label and detail
 * can be changed after construction, and bind hands the item to a LabelDetailListItemView.
 */
package com.dralelia.client.features.orders.details.model;

import com.dralelia.api.model.Order;

class LabelDetailListItem extends OrderDetailListItem<LabelDetailListItemView> {

    private String label;
    private String detail;
    private boolean isHighlighted;

    public LabelDetailListItem(Order order, String label, String detail) {
        // The short form always creates an unhighlighted row.
        this(order, label, detail, false);
    }

    public LabelDetailListItem(Order order, String label, String detail, boolean isHighlighted) {
        super(order);

        this.label = label;
        this.detail = detail;
        this.isHighlighted = isHighlighted;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Setters change only this model; a row already on screen keeps its old text until it is bound
     * again.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public void bind(LabelDetailListItemView view) {
        view.bind(this);
    }

    @Override
    public int getType() {
        return TYPE_LABEL_DETAIL;
    }

}
