/*
 * Feeds a ListView with one row per Driver, showing name, rounded photo and last-drive time, plus
 * an action icon whose look and effect depend on the driver's preference and the adapter's
 * selection. Rows are recycled through a ViewHolder kept in each row view's tag. The owner pushes
 * data with setItems and the active tab with setSelection, and both redraw the list. Tapping the
 * action icon asks for confirmation and only then reports the driver id and target preference to
 * the Listener, which is left to apply the change and reload.
 */
package com.dralelia.client.features.drivers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dralelia.api.model.Driver;
import com.dralelia.client.R;
import com.dralelia.images.ImageLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class DriversAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setItems is first called.
     */
    private List<Driver> drivers = new ArrayList<>();
    private ImageLoader imageLoader;
    private DateFormat dateTimeFormat;
    private Listener listener;
    /**
     * Tab index pushed in by setSelection and 0 by default; 0 shows the action on every row, while
     * any other value hides it on rows whose preference is 0.
     */
    private int selection;

    public DriversAdapter(Listener listener, ImageLoader imageLoader, DateFormat dateTimeFormat) {
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.dateTimeFormat = dateTimeFormat;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Driver item = ((Driver) getItem(position));
        final ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in a holder stored as the tag; recycled rows then skip the findViewById
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.referral = (TextView) convertView.findViewById(R.id.referral);
            holder.lastDrive = (TextView) convertView.findViewById(R.id.last_drive);
            holder.action = (ImageView) convertView.findViewById(R.id.action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.referral.setText(item.getFullName());
        imageLoader.getRoundedImage(holder.avatar, R.drawable.ic_placeholder_driver_01, item
                .getPhoto());
        // getLastUsedDate is taken as seconds and scaled to milliseconds for DateFormat, e.g.
        // 1500000000 becomes 1500000000000 ms.
        holder.lastDrive.setText(parent.getContext().getString(R.string.last_drive,
                dateTimeFormat.format(item.getLastUsedDate() * 1000L)));

        // Preference values: 0 = neutral, 1 = favorite, 2 = blocked
        int actionDrawable = R.drawable.ic_favorite_disabled;
        // Preference to send if the user confirms: under selection 0 a neutral driver becomes
        // favorite (0 to 1), and in every other case, including unknown preferences, the target is
        // 0.
        final int newPreference;
        switch (item.getClientPreference()) {
            case 0:
                newPreference = selection == 0 ? 1 : 0;
                break;
            case 1:
                newPreference = 0;
                actionDrawable = R.drawable.ic_star_theme_24dp;
                break;
            case 2:
                newPreference = 0;
                actionDrawable = R.drawable.ic_block_theme_24dp;
                break;
            default: newPreference = 0;
        }
        holder.action.setImageDrawable( ContextCompat.getDrawable(parent.getContext(),
                actionDrawable));
        // Example: selection 1 with preference 0 hides the icon, while selection 0 with preference
        // 0 shows the disabled favorite icon that favorites on confirm.
        if (selection != 0 && item.getClientPreference() == 0) {
            holder.action.setVisibility(View.GONE);
        } else {
            holder.action.setVisibility(View.VISIBLE);
        }

        holder.action.setOnClickListener(v -> {
            String s;
            // Any preference other than 1, including 0, gets the unblock wording.
            if (item.getClientPreference() == 1) {
                s = parent.getContext().getResources().getString(R.string.unfavorite_driver_confirmation);
            } else {
                s = parent.getContext().getResources().getString(R.string.unblock_driver_confirmation);
            }

            new AlertDialog.Builder(parent.getContext())
                    .setMessage(s)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                            dialog.dismiss();
                            if (listener != null) {
                                // The referral code is always empty here; the driver is identified
                                // by id alone.
                                listener.onAction(item.getId(), "", newPreference);
                            }
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                    .show();
        });

        return convertView;
    }

    public List<Driver> getItems() {
        return drivers;
    }

    public void setItems(List<Driver> drivers) {
        // Keeps the caller's list object, so getItems hands back that same list.
        this.drivers = drivers;
        notifyDataSetChanged();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    /**
     * Receives a confirmed action as driver id, referral code and the preference to set.
     */
    interface Listener {

        void onAction(long id, String referralCode, int preference);
    }

    private final class ViewHolder {

        ImageView avatar;
        TextView referral;
        TextView lastDrive;
        ImageView action;

    }

}
