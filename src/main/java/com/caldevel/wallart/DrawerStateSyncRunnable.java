/*
 * Runnable that calls syncState on the fragment's drawer toggle, so the toggle icon matches
 * whether the drawer is open or closed.
 */
package com.caldevel.wallart;

class DrawerStateSyncRunnable implements Runnable {
        final DrawerCategoriesFragment fragment;

        @Override
        public void run() {
            fragment.drawerToggle.syncState();
        }

        DrawerStateSyncRunnable(DrawerCategoriesFragment drawerCategoriesFragment) {
            fragment = drawerCategoriesFragment;
        }
    }
