/*
 * Connects a MainActivity to its layout: each required view is looked up by id and stored on the
 * activity, a click handler is attached to the connectivity status container, and four notice
 * colors are resolved from resources. unbind clears those view fields and detaches the handler,
 * and it can run only once.
 */
package com.dralelia.client.features.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.dralelia.client.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View connectivityStatusContainerView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source view given, the window's decor view is the root that is searched, so the
    // activity's layout must already be in place or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitleImage = Utils.findRequiredViewAsType(source, R.id.toolbar_title_image, "field 'toolbarTitleImage'", ImageView.class);
    target.toolbarTitleText = Utils.findRequiredViewAsType(source, R.id.toolbar_title_text, "field 'toolbarTitleText'", TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.contentBack = Utils.findRequiredViewAsType(source, R.id.content_main_back, "field 'contentBack'", ViewGroup.class);
    target.contentFront = Utils.findRequiredViewAsType(source, R.id.content_main_front, "field 'contentFront'", ViewGroup.class);
    target.guideline66 = Utils.findRequiredViewAsType(source, R.id.guideline_66, "field 'guideline66'", Guideline.class);
    // The container is fetched as a plain View and cast separately because the same View also
    // receives the click listener and is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.connectivity_status_container, "field 'connectivityStatusContainer' and method 'onClickConnectivityStatus'");
    target.connectivityStatusContainer = Utils.castView(view, R.id.connectivity_status_container, "field 'connectivityStatusContainer'", ViewGroup.class);
    connectivityStatusContainerView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession and forwards
    // the rest to onClickConnectivityStatus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConnectivityStatus();
      }
    });
    target.connectivityStatus = Utils.findRequiredViewAsType(source, R.id.connectivity_status, "field 'connectivityStatus'", TextView.class);

    // The colors are read once as int values through the source view's context, so unbind has
    // nothing to clear for them.
    Context context = source.getContext();
    target.colorNoticeError = ContextCompat.getColor(context, R.color.background_notice_error);
    target.colorNoticeDefault = ContextCompat.getColor(context, R.color.background_notice_default);
    target.colorNoticeTextError = ContextCompat.getColor(context, R.color.text_notice_error);
    target.colorNoticeTextDefault = ContextCompat.getColor(context, R.color.text_notice_default);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitleImage = null;
    target.toolbarTitleText = null;
    target.drawer = null;
    target.navigationView = null;
    target.contentBack = null;
    target.contentFront = null;
    target.guideline66 = null;
    target.connectivityStatusContainer = null;
    target.connectivityStatus = null;

    // The listener is removed through the kept container reference because the activity's own
    // field was already set to null above.
    connectivityStatusContainerView.setOnClickListener(null);
    connectivityStatusContainerView = null;
  }
}
