package com.dralelia.client.features.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dralelia.client.BaseActivity;
import com.dralelia.client.BaseFragment;
import com.dralelia.client.R;

/**
 * Hosts one screen (a BaseFragment, usually a ToolbarContentFragment) under a toolbar with a back
 * arrow. Screens pushed from it replace it in the same activity. A result a screen sets through
 * getActivity().setResult() goes back to whoever started this activity.
 */
public class ToolbarContentActivity extends BaseActivity
        implements ToolbarContentFragment.Listener, FragmentManager.OnBackStackChangedListener {

    private static final String EXTRA_FRAGMENT_CLASS = "extra_fragment_class";
    private static final String EXTRA_FRAGMENT_ARGS = "extra_fragment_args";

    /**
     * The class travels by name and is instantiated through the fragment factory. args may be
     * null, and the screen then gets no arguments.
     */
    public static Intent newIntent(Context context, Bundle args, Class<? extends BaseFragment> fragmentClass) {
        Intent intent = new Intent(context, ToolbarContentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The arrow goes through onBackPressed, so the shown screen can consume it the same way as
        // the system back.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Keeps the title in step with pops and back-stack pushes. It is removed in onDestroy.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // After a recreate the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .commitNow();
        }
        // Also runs after a recreate, so the restored screen supplies the title.
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        updateTitle();
    }

    private void updateTitle() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof ToolbarContentFragment) {
            CharSequence title = ((ToolbarContentFragment) fragment).getTitle();
            // A screen without a title clears the previous one. A fragment that is not a
            // ToolbarContentFragment leaves the title unchanged.
            setTitle(title != null ? title : "");
        }
    }

    /**
     * The shown screen may consume back first; otherwise the last pushed screen is popped, or the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        onBack();
    }

    @Override
    public void onBack() {
        // Only pushes made with addToBackStack pop. A screen pushed without one replaced its
        // predecessor for good, so back from it closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void pushFragment(Class<? extends BaseFragment> fragmentClass, Bundle args, boolean addToBackStack) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.content, fragment);
        // A back stack change updates the title; without one it is updated once the screen is in.
        // A screen kept on the back stack stays the new one's target fragment, so the new one can
        // report back to it (PaymentMethodsFragment listens to AddPaymentMethodFragment).
        if (addToBackStack) {
            // Read before commit, so this is still the screen being replaced and the one the new
            // screen reports to.
            fragment.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.content), 0);
            transaction.addToBackStack(null);
        } else {
            transaction.runOnCommit(this::updateTitle);
        }
        // commit is asynchronous. The new screen is in R.id.content only once the transaction has
        // run.
        transaction.commit();
    }
}
