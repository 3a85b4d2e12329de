/*
 * Names a drawer category with its icon and builds its feed path from the query, e.g. query
 * "abstract" gives "customization/wallpaper/abstract".
 */
package com.caldevel.wallart;

import android.graphics.drawable.Drawable;

/**
 * A wallpaper category of the drawer; its path is the feed query's "in:" part.
 */
public class DrawerCategory {
    String name;
    String query;
    Drawable icon;

    public DrawerCategory(String name, String query, Drawable icon) {
        this.name = name;
        this.query = query;
        this.icon = icon;
    }

    public String getTitle() {
        return name;
    }

    public String getPath() {
        return "customization/wallpaper/" + query;
    }
}
