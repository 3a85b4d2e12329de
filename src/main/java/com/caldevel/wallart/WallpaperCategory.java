/*
 * Drawer category with a fixed wallpaper feed path and a title taken from the application name
 * string.
 */
package com.caldevel.wallart;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawer category for wallpapers whose title is the application name.
 */
public class WallpaperCategory extends DrawerCategory {
    private Context context;

    /**
     * The context is kept so the title string can be resolved each time getTitle is called.
     */
    public WallpaperCategory(Context appContext, String name, Drawable img) {
        super(name, "", img);
        context = appContext;
    }

    @Override
    public String getPath() {
        return "customization/wallpaper";
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.application_name);
    }
}
