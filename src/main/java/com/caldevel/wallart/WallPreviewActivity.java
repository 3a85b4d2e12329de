/*
 * Pager activity that shows one WallPreviewFragment per artwork from the intent extras and applies
 * image filters for those fragments. onCreate reads the parcelled elements, the start position and
 * the offset, and sets up the ViewPager with WallPreviewPageListener. It also shows the tutorial
 * overlay until its preference is set and may request an interstitial. loadPage fetches more
 * elements into the adapter on a background task, and onResult runs the chosen filter on the
 * bitmap a fragment hands over.
 */
package com.caldevel.wallart;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.caldevel.deviantart.models.BundleArtElements;
import com.caldevel.deviantart.utils.PageCallback;

public class WallPreviewActivity extends BaseAdActivity implements PageCallback, BitmapResultListener {

    public static String EXTRA_WALL_DATA = "com.caldevel.wallart.wallpreviewactivity.walldata";
    public static String EXTRA_WALL_DATA_POSITION = "com.caldevel.wallart.wallpreviewactivity.walldataPosition";
    public static String EXTRA_WALL_DATA_OFFSET = "com.caldevel.wallart.wallpreviewactivity.walldataOffset";
    /**
     * The search query that loadPage reuses when it requests further elements.
     */
    public static String EXTRA_WALL_DATA_QUERY = "com.caldevel.wallart.wallpreviewactivity.walldataQuery";
    static String EXTRA_SHOW_TUTORIAL = "com.caldevel.wallart.wallpreviewfragment.showtutorial";

    private ImageFilters effects;
    ViewPager viewPager;
    ArtPagerAdapter adapter;
    private int startOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before setContentView, which initLayoutAndAds calls, or the
        // window rejects it.
        getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.initLayoutAndAds(savedInstanceState, R.layout.wall_preview_activity, true);
        setProgressBarIndeterminateVisibility(false);

        effects = new ImageFilters(getApplicationContext());

        // Added to the adapter count in loadPage to find where the next request starts.
        startOffset = getIntent().getExtras().getInt(EXTRA_WALL_DATA_OFFSET);
        int position = getIntent().getExtras().getInt(WallPreviewActivity.EXTRA_WALL_DATA_POSITION);

        BundleArtElements data = getIntent().getExtras().getParcelable(WallPreviewActivity.EXTRA_WALL_DATA);
        FragmentManager fm = getSupportFragmentManager();
        adapter = new ArtPagerAdapter(this, fm, data);
        viewPager = (ViewPager) findViewById(R.id.wallPreviewActivityViewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new WallPreviewPageListener(this, this, 7));
        viewPager.setPageMargin(10);
        viewPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.viewpager_margin));

        View tutorial = findViewById(R.id.wallPreviewTutorial);
        tutorial.setOnClickListener(new TutorialDismissListener(this));
        // The overlay is shown while the preference stored under EXTRA_SHOW_TUTORIAL is false or
        // missing.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(EXTRA_SHOW_TUTORIAL, false)) {
            tutorial.setVisibility(View.VISIBLE);
        }
        // Draws from 0 to 39, so an interstitial is requested on about one opening in forty.
        this.maybeShowInterstitial(13, 0, 40);
    }


    @Override
    public void loadPage(int page) {
        // get next position
        int nextStart = startOffset + getCount();
        String query = getIntent().getExtras().getString(WallPreviewActivity.EXTRA_WALL_DATA_QUERY);
        setProgressBarIndeterminateVisibility(true);
        // load pages
        ArtLoadTask2 task = new ArtLoadTask2(nextStart, adapter, 50, false);
        // On Honeycomb and later, executeOnExecutor runs the task on the thread pool instead of
        // the default serial executor; earlier versions only offer execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
        } else {
            task.execute(query);
        }
    }


    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public void onResult(Bitmap bitmap, int filter)
    {

        // Filters 1 to 4 work on the given bitmap, which EffectPageListener then displays. Filter
        // 0 and any other value leave it unchanged.
        switch (filter) {
            case 1:
                effects.blur(bitmap, 25f);
                break;
            case 2:
                effects.emboss(bitmap);
                break;
            case 3:
                effects.greyscale(bitmap);
                break;
            case 4:
                effects.edgeDetect(bitmap);
                break;

        }
    }

}
