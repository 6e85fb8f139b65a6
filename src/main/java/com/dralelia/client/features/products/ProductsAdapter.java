/*
 * RecyclerView adapter that shows one text row per ProductModel, held in a single list it owns.
 * setProducts, addProduct and removeProduct change that list and then refresh the whole view. Each
 * row shows quantity and name through a string format. getSelectedProducts hands out the live list
 * rather than a copy.
 */
package com.dralelia.client.features.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.api.model.ProductModel;
import com.dralelia.client.R;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsViewHolder> {

    ArrayList<ProductModel> products;

    Context context;

    public ProductsAdapter(Context context) {
        this.context = context;
        this.products = new ArrayList<>();
    }

    /**
     * The list is cleared before copying, so passing this adapter's own list (the one
     * getSelectedProducts returns) would leave it empty.
     */
    public void setProducts(ArrayList<ProductModel> products){
        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void addProduct(ProductModel product){
        this.products.add(product);
        notifyDataSetChanged();
    }

    public void removeProduct(ProductModel product){
        // The removal uses equals and deletes only the first match; a product that is not present
        // changes nothing but still refreshes.
        this.products.remove(product);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_extra_charge_list, parent, false);
        return new ProductsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductsViewHolder holder, int position) {
        final ProductModel option = products.get(position);

        // The quantity is cast to int, which truncates; a quantity of 2.7 shows as 2.
        String bill = context.getResources().getString(R.string.items_list_format, (int)option.getQuantity(), option.getName());

        holder.productName.setText(bill);
    }

    /**
     * Returns the live backing list, so later adds or removes here show up in any holder of this
     * reference.
     */
    public ArrayList<ProductModel> getSelectedProducts() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
