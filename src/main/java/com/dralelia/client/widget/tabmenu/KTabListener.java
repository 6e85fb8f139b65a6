/*
 * Callback that receives the KTabItem of each newly selected tab.
 */
package com.dralelia.client.widget.tabmenu;

public interface KTabListener {
    void onTabSelected(KTabItem tabItem);
}
