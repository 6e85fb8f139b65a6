package com.dralelia.client.features.main;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.dralelia.client.BaseFragment;
import com.dralelia.utils.Utils;

/**
 * A screen shown under ToolbarContentActivity's toolbar, which shows its title and takes its
 * navigation through the listener. Outside that activity (e.g. in SusiActivity) the listener is
 * null.
 */
public class ToolbarContentFragment extends BaseFragment {

    protected Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null when no host implements Listener. pushFragment and onBack need it, so call them
        // only while attached to such a host.
        listener = Utils.getFragmentListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The toolbar title resource; 0 for none.
     */
    @StringRes
    protected int getTitleResId() {
        return 0;
    }

    protected CharSequence getTitle() {
        // Returns null rather than an empty string when there is no resource; the activity shows
        // null as an empty title.
        return getTitleResId() != 0 ? getString(getTitleResId()) : null;
    }

    /**
     * Shows a new screen of the given class in place of this one, optionally on the back stack.
     */
    protected void pushFragment(Class<? extends BaseFragment> fragmentClass, Bundle args, boolean addToBackStack) {
        // Needs a non-null listener, so this works only under a host implementing Listener.
        listener.pushFragment(fragmentClass, args, addToBackStack);
    }

    /**
     * Leaves this screen: back to the previous one, or closes the activity if it was the first.
     */
    protected void onBack() {
        listener.onBack();
    }

    public interface Listener {
        void onBack();

        void pushFragment(Class<? extends BaseFragment> fragmentClass, Bundle args, boolean addToBackStack);
    }
}
