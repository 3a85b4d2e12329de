/*
 * Navigation drawer fragment that lists wallpaper categories and ties the drawer to the host's
 * action bar. onCreateView fills a ListView with a fixed category array whose clicks go to
 * DrawerCategoryClickListener. onAttach keeps the host as categoryListener when it implements
 * CategorySelectListener. The host must call setUp after its layout exists; setUp builds the
 * drawer toggle, opens the drawer on first use and posts a sync runnable. Options items pass
 * through the toggle first, so the app icon opens and closes the drawer.
 */
package com.caldevel.wallart;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class DrawerCategoriesFragment extends Fragment {

    /**
     * Created in setUp and null until then, so onOptionsItemSelected depends on setUp having run.
     */
    ActionBarDrawerToggle drawerToggle;

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    CategorySelectListener categoryListener;
    /**
     * This fragment's own container view in the activity, looked up in setUp and passed to
     * openDrawer.
     */
    private View drawerContainer;
    private DrawerLayout drawerLayout;
    /**
     * Whether the user has already seen the navigation drawer
     */
    boolean drawerLearned;
    /**
     * True when the fragment is recreated from saved state; it stops the first-run drawer from
     * opening again.
     */
    private boolean restoredState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read from default preferences; code in this class reads the key but never writes it.
        drawerLearned = sharedPref.getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            restoredState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.drawer_categories_fragment, container, false);
        ListView listView = (ListView) v.findViewById(R.id.drawerCategoriesListView);
        // The first entry is a WallpaperCategory built from the activity context. Every other
        // entry pairs a localized title with a fixed path string. Array order is the order shown
        // on screen.
        DrawerCategory[] categories = new DrawerCategory[]{
                new WallpaperCategory(getActivity(), getResources().getString(R.string.category_All), null),
                new DrawerCategory(getResources().getString(R.string.category_3Dimensional), "3d", null),
                new DrawerCategory(getResources().getString(R.string.category_Abstract), "abstract", null),
                new DrawerCategory(getResources().getString(R.string.category_AnimalsAndPlants), "animals", null),
                new DrawerCategory(getResources().getString(R.string.category_Fantasy), "fantasy", null),
                new DrawerCategory(getResources().getString(R.string.category_Fractals), "fractals", null),
                new DrawerCategory(getResources().getString(R.string.category_HDTVAndWidescreen), "widescreen", null),
                new DrawerCategory(getResources().getString(R.string.category_LandscapesAndScenery), "scenery", null),
                new DrawerCategory(getResources().getString(R.string.category_MacabreAndHorror), "horror", null),
                new DrawerCategory(getResources().getString(R.string.category_Minimalistic), "minimalistic", null),
                new DrawerCategory(getResources().getString(R.string.category_Other), "other", null),
                new DrawerCategory(getResources().getString(R.string.category_People), "people", null),
                new DrawerCategory(getResources().getString(R.string.category_PhotoManipulated), "photomanip", null),
                new DrawerCategory(getResources().getString(R.string.category_Political), "political", null),
                new DrawerCategory(getResources().getString(R.string.category_ScienceFiction), "scifi", null),
                new DrawerCategory(getResources().getString(R.string.category_StillLife), "stillife", null),
                new DrawerCategory(getResources().getString(R.string.category_Technical), "technical", null),
                new DrawerCategory(getResources().getString(R.string.category_Tiles), "tiles", null),
                new DrawerCategory(getResources().getString(R.string.category_Vector), "vector", null),
                new DrawerCategory(getResources().getString(R.string.category_Vehicles), "vehicles", null),
                new DrawerCategory(getResources().getString(R.string.category_Vexel), "vexel", null)
        };
        CategoryMenuAdapter adapter = new CategoryMenuAdapter(getActivity(), 0, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DrawerCategoryClickListener(this, adapter));
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement CategorySelectListener leaves categoryListener null.
        if (activity instanceof CategorySelectListener) {
            this.categoryListener = (CategorySelectListener) activity;
        }
    }

    /**
     * Returns the action bar of the host activity.
     */
    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId  The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, View contentContainer) {
        // fragmentId must be this fragment's container id in the activity layout, because that
        // view is what the drawer opens and closes.
        drawerContainer = getActivity().findViewById(fragmentId);


        this.drawerLayout = drawerLayout;

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new FragmentDrawerToggle(this, getActivity(), this.drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close, contentContainer);

        // The drawer opens only when the flag is unset and this is not a recreation, so a rotation
        // or restore does not force it open again.
        if (!drawerLearned && !restoredState) { // First time experience
            this.drawerLayout.openDrawer(drawerContainer);
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new DrawerStateSyncRunnable(this));
        // With the toggle as the drawer listener, the action bar indicator follows the drawer's
        // open and close state.
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved. A non-null bundle on recreation is what sets restoredState in
        // onCreate.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance, so a tap on the app icon opens or closes the drawer
        // instead of reaching other handlers.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
