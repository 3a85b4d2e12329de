/*
 * Drawer toggle for the category drawer fragment. The first time the drawer opens, it records that
 * the drawer has been learned. It also slides the content view along with the drawer.
 */
package com.caldevel.wallart;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class FragmentDrawerToggle extends ActionBarDrawerToggle {
        final DrawerCategoriesFragment fragment;
        private final View contentView;

        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Drawer callbacks can arrive while the fragment is detached, when getActivity would
            // return null.
            if (!fragment.isAdded()) {
                return;
            }

            // Both the in-memory flag and the shared preference are set, so later opens skip the
            // write.
            if (!fragment.drawerLearned) {
                fragment.drawerLearned = true;

                PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
                        .edit()
                        .putBoolean("navigation_drawer_learned", true)
                        .commit();
            }

        }

        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            if (contentView != null) {
                // The content moves half as far as the drawer: a 300 px drawer at offset 0.5
                // shifts it by 75 px.
                float moveFactor = (drawerView.getWidth() * slideOffset) / 2;
                contentView.setTranslationX(moveFactor);
            }
        }

        FragmentDrawerToggle(DrawerCategoriesFragment drawerCategoriesFragment, Activity activity, DrawerLayout drawerUi, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes, View contentView) {
            super(activity, drawerUi, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
            this.contentView = contentView;
            this.fragment = drawerCategoriesFragment;
        }
    }
