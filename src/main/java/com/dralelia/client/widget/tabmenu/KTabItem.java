/*
 * Holds a tab's title and is stored as each tab's tag.
 */
package com.dralelia.client.widget.tabmenu;

public class KTabItem {

    private String title;

    public KTabItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
