/*
 * Screen for building a list of products and then confirming an order. On creation it binds its
 * views, attaches a ProductsAdapter, and loads any products already held by the inherited
 * viewModel. The add button opens AddProductItemDialog, and each submitted item goes into both the
 * local products list and the adapter. The confirm button needs a non-zero offered fee. If there
 * is none, it asks for one with AddDriverPaymentAmountDialog. Otherwise it stores the adapter's
 * list in viewModel and submits a scheduled or immediate confirm event.
 */
package com.dralelia.client.features.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.api.model.ProductModel;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;
import com.dralelia.client.model.order.OrderEvent;

import java.util.ArrayList;
import java.util.List;

public class AddProductsFragment extends BaseFragment {

    public static final String ARG_SELECTED_PRODUCTS = "arg_selected_products";

    @BindView(R.id.add_products)
    Button addNewProduct;

    @BindView(R.id.products_list)
    RecyclerView productsList;

    @BindView(R.id.fab_add_new)
    FloatingActionButton submit;

    ProductsAdapter adapter;
    /**
     * Items added through the dialog are kept here as well as in the adapter; products loaded from
     * viewModel go only to the adapter.
     */
    List<ProductModel> products = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_products, container, false);
        // Binding must happen before setUpList, which uses productsList.
        ButterKnife.bind(this, v);
        setUpList();
        return v;
    }

    public void setUpList(){
        adapter = new ProductsAdapter(getActivity());
        productsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        productsList.setAdapter(adapter);
        fetchProducts();
    }

    public void fetchProducts(){
        // A null or empty list leaves the adapter as it is, with its initial empty list.
        if(viewModel.getProducts() != null &&
            viewModel.getProducts().size() > 0){
            adapter.setProducts(viewModel.getProducts());
        }
    }

    /**
     * The arguments bundle is empty, so the fragment relies on no arguments.
     */
    public static AddProductsFragment newInstance() {
        Bundle args = new Bundle();
        AddProductsFragment fragment = new AddProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.add_products)
    public void onAddNew(){
        new AddProductItemDialog(getActivity()).showDialog(new AddProductItemDialog.ICancelOrderListener() {
            @Override
            public void onResult(boolean shouldCancel, float fee, String name) {
                // A cancelled dialog reports an empty item; nothing to add then
                if (shouldCancel) {
                    return;
                }
                // The dialog's float fee argument is the quantity typed by the user, so a typed
                // "3" becomes a model with quantity 3.0.
                ProductModel model = new ProductModel(name, fee);
                products.add(model);
                adapter.addProduct(model);
            }
        });
    }

    @OnClick(R.id.fab_add_new)
    public void onSetProducts(){

        // Confirming takes two presses when no fee is set. For example, the first press opens the
        // amount dialog and the user enters 25, which sets the fee to 25. The next press then
        // takes the else branch. An entered 0 keeps the flow here.
        if(viewModel.getOfferedFee() == 0){
            new AddDriverPaymentAmountDialog(getActivity()).showDialog(new AddDriverPaymentAmountDialog.ICancelOrderListener() {
                @Override
                public void onResult(boolean shouldCancel, float fee) {
                    // The fee is stored whatever shouldCancel is, so a cancel stores the value the
                    // dialog reports for it.
                    viewModel.setOfferedFee(fee);
                }
            });
        } else {

            // getSelectedProducts returns the adapter's own list, so viewModel receives that same
            // list object.
            viewModel.setProducts(adapter.getSelectedProducts());

            // getTime is milliseconds since the epoch. Only a date later than one second past it
            // counts as scheduled; a null date or one at or near the epoch takes the immediate
            // branch.
            if(AddProductsFragment.this.orderContext.getScheduleRideDate() != null && AddProductsFragment.this.orderContext.getScheduleRideDate().getTime() > 1000){
                viewModel.submitEvent(OrderEvent.confirmScheduledOrder);
            } else {
                viewModel.submitEvent(OrderEvent.confirmOrder);
            }
        }
    }
}
