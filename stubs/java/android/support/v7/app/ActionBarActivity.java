// Stand-in for appcompat-v7's ActionBarActivity as its releases before 21 ran on Android 4: the platform's own
// action bar and options menu. Those releases are not served, and later ones build no options menu on that bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

public class ActionBarActivity extends FragmentActivity {

    /** Navigates to the parent activity the manifest declares; false when it declares none. */
    public boolean onSupportNavigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            return false;
        }
        // The library rebuilds the task stack when Up should recreate the task; this stub always
        // navigates within the current task.
        NavUtils.navigateUpTo(this, upIntent);
        return true;
    }

    /** Home with the bar's Up arrow, when neither the activity nor its fragments took it, goes to onSupportNavigateUp. */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) {
            return true;
        }
        ActionBar actionBar = getActionBar();
        if (item.getItemId() == android.R.id.home && actionBar != null
                && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            return onSupportNavigateUp();
        }
        return false;
    }
}
