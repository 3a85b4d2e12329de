/*
 * Main screen that shows a CategoryFragment for the chosen category and sort. It starts with the
 * wallpaper category and the popular sort and sets up the category drawer. Whenever the drawer or
 * the sort selector reports a change, it rebuilds the search query and replaces the fragment in
 * mainPreviewContainer.
 */
package com.caldevel.wallart;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class MainActivity extends BaseAdActivity implements CategorySelectListener, SortSelectListener {

    private String title;
    private String categoryQuery;
    private DrawerLayout drawerLayout;
    private DrawerCategoriesFragment drawerFragment;
    private int ageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentLayout(savedInstanceState, R.layout.main_activity);

        categoryQuery = "customization/wallpaper";
        title = getResources().getString(R.string.application_name);
        // Index 4 falls into the default branch of onSortSelected, so the first list uses the
        // popular sort with no age limit.
        ageIndex = 4;

        View mainPreviewContainer = findViewById(R.id.mainPreviewContainer);
        drawerLayout = (DrawerLayout) findViewById(R.id.fragmentContainer);
        drawerFragment = (DrawerCategoriesFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout, mainPreviewContainer);


        onSortSelected(ageIndex);
    }

    @Override
    public void onSortSelected(int index) {
        String query = null;
        // Indexes 0 to 3 limit the age to 24, 72, 168 or 744 hours. Any other index sorts by
        // popularity alone.
        switch (index) {
            case 0:
                query = buildAgeQuery("", "24h");
                break;
            case 1:
                query = buildAgeQuery("", "72h");
                break;
            case 2:
                query = buildAgeQuery("", "168h");
                break;
            case 3:
                query = buildAgeQuery("", "744h");
                break;
            default:
                query = buildPopularQuery("");
                break;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainPreviewContainer, CategoryFragment.newInstance(title, query))
                .commit();
        getActionBar().setTitle(title);
        ageIndex = index;
    }

    /**
     * With categoryQuery "customization/wallpaper" and an empty suffix, this gives encoded
     * "boost:popular", then a literal "+", then encoded "in:customization/wallpaper". Uri.encode
     * escapes the ':' and '/' characters, but the joining '+' stays raw.
     */
    private String buildPopularQuery(String query) {
        String categories = "";
        if (categoryQuery != null) {
            categories = "+" + Uri.encode("in:" + categoryQuery);
        }
        query = Uri.encode("boost:popular") + categories + query;
        return query;
    }

    private String buildAgeQuery(String query, String age) {
        query = buildPopularQuery(query) + "+" + Uri.encode("max_age:" + age);
        return query;
    }

    @Override
    public void onCategorySelected(DrawerCategory category) {
        // Selecting the category already shown does nothing, and the drawer also stays open.
        if (category.getPath().compareTo(categoryQuery) != 0) {
            categoryQuery = category.getPath();
            title = category.getTitle();
            onSortSelected(ageIndex);
            drawerLayout.closeDrawers();
        }

    }
}
