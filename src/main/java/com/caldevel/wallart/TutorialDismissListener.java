/*
 * Click listener that hides the clicked view and stores true under
 * WallPreviewActivity.EXTRA_SHOW_TUTORIAL in the default shared preferences.
 */
package com.caldevel.wallart;

import android.preference.PreferenceManager;
import android.view.View;

class TutorialDismissListener implements View.OnClickListener {
    final WallPreviewActivity activity;

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        // commit writes synchronously, so the flag is saved before the handler returns.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .edit().putBoolean(WallPreviewActivity.EXTRA_SHOW_TUTORIAL, true).commit();
    }

    TutorialDismissListener(WallPreviewActivity wallPreviewActivity) {
        activity = wallPreviewActivity;
    }
}
