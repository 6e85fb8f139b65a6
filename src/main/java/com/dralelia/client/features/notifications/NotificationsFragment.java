/*
 * Lists the user's notifications from the service and deletes one when its row is swiped left.
 * Notifications load when the service connects and on each resume once a service exists. Each
 * notification's creation date is rewritten in place before the list reaches
 * NotificationsListAdapter. A swiped row stays in the adapter until the server confirms the
 * delete, and it is redrawn in place if the delete fails.
 */
package com.dralelia.client.features.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.api.model.Notification;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.utils.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class NotificationsFragment extends ToolbarContentFragment {
    @Inject
    LoadingView loadingView;
    @BindView(R.id.notifications_list)
    RecyclerView list;

    /**
     * Creation dates arrive in year-month-day order with a 24-hour clock. They are shown in
     * month/day/year order with a 12-hour clock and an AM/PM marker.
     */
    final String DATE_FORMAT_INPUT = "yyyy-MM-dd HH:mm:ss";
    final String DATE_FORMAT_OUTPUT = "MM/dd/yyyy hh:mm aa";


    NotificationsListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, view);
        adapter = new NotificationsListAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(adapter);


        // Only left swipes are enabled, and onMove returns false, so rows can't be dragged.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Delete the swiped notification on the server; it leaves the list once that succeeds
                int position = viewHolder.getAdapterPosition();
                // The swiped notification object is read here and passed on, so the delete
                // callbacks can find its row again by identity.
                deleteNotification(adapter.getItems().get(position), position);
            }
        });
        itemTouchHelper.attachToRecyclerView(list);
        return view;
    }

    /**
     * Needs a connected service, which both callers provide or check first. The call runs on an io
     * thread and its result is handled on the main thread.
     */
    private void loadNotifications() {
        loadingView.show();
        bind(serviceHelper.getService().getNotifications().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(notifications -> {
                    for (Notification n : notifications)
                        reformatDate(n);
                    adapter.setItems(notifications);
                    loadingView.hide();
                }, (e) -> {
                    // On failure the adapter keeps whatever items it already had, and the error is
                    // only logged.
                    Timber.e(e, "failed to get notifications");
                    loadingView.hide();
                }));
    }

    private void deleteNotification(Notification notification, int position) {
        // The loading view is shown only when a service is connected and the call is made.
        if (serviceHelper != null && serviceHelper.getService() != null) {
            loadingView.show();
            bind(serviceHelper.getService().deleteNotification(notification.getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe((body) ->
                    {
                        loadingView.hide();
                        // The item is looked up by object now, since its swipe-time position
                        // may have shifted.
                        int current = adapter.getItems().indexOf(notification);
                        if (current >= 0) {
                            adapter.getItems().remove(current);
                            adapter.notifyItemRemoved(current);
                        }

                    }, (e) -> {
                        loadingView.hide();
                        Timber.e(e, "failed to delete notification");
                        int current = adapter.getItems().indexOf(notification);
                        if (current >= 0) {
                            // The item is still in the list, so redrawing its row brings back the
                            // view that was swiped away.
                            adapter.notifyItemChanged(current);
                        }

                    }));
        }
    }


    private void reformatDate(Notification notification) {

        // Null notifications and missing dates are skipped; otherwise the string from
        // Utils.reformatDate replaces dateCreated.
        if (notification != null && notification.getDateCreated() != null) {
            notification.setDateCreated(Utils.reformatDate(notification.getDateCreated(),
                    DATE_FORMAT_INPUT, DATE_FORMAT_OUTPUT));
        }

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        loadNotifications();


    }

    @Override
    public void onResume() {
        super.onResume();
        // onServiceConnected covers the first load; here a reload happens only when a service is
        // already present on resume.
        if (serviceHelper.getService() != null) {
            loadNotifications();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.nav_notifications;
    }
}
