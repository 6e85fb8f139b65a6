/*
 * Shows notifications in a RecyclerView, one inflated row per item with its sent timestamp and
 * message. The fragment hands over lists through setItems, edits that same list through getItems,
 * and sends the matching notify call itself.
 */
package com.dralelia.client.features.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dralelia.api.model.Notification;
import com.dralelia.client.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.NotificationListViewHolder> {

    private Context context;
    /**
     * Starts empty so counts and binds work before any setItems call; it may later hold null,
     * which getItemCount reports as zero.
     */
    private List<Notification> items = new ArrayList<>();

    public NotificationsListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Notification> items) {
        // Keeps the caller's list reference, so later edits through getItems change the same list
        // that rows are bound from.
        this.items = items;
        notifyDataSetChanged();
    }

    @Nullable
    public Notification getItem(int i) {
        // Returns null instead of throwing for out-of-range input: with three items, both
        // getItem(3) and getItem(-1) give null.
        return items == null || i < 0 || i >= items.size() ? null : items.get(i);
    }

    public List<Notification> getItems() {
        return items;
    }

    @NonNull
    @Override
    public NotificationListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_notification_item, viewGroup, false);
        return new NotificationListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationListViewHolder vh, int i) {
        Notification item = items.get(i);

        vh.date.setText(item.getSentTimestamp());
        vh.message.setText(item.getMessage());
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    class NotificationListViewHolder extends RecyclerView.ViewHolder {

        TextView date, message;

        /**
         * Row views are looked up once here, so binding a row only sets its text.
         */
        NotificationListViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.notifications_list_item_date);
            message = itemView.findViewById(R.id.notifications_list_item_message);
        }
    }
}
