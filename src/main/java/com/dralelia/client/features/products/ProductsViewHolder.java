/*
 * Row holder for the products list. It looks up the name and quantity text views once in its
 * constructor, so the adapter can fill them without searching again on each bind.
 */
package com.dralelia.client.features.products;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.client.R;

public class ProductsViewHolder extends RecyclerView.ViewHolder {

    public TextView productName;
    public TextView productQnt;

    public ProductsViewHolder(@NonNull View itemView) {
        super(itemView);

        productName = itemView.findViewById(R.id.product_name);
        productQnt = itemView.findViewById(R.id.product_quantity);


    }
}
