/*
 * Base activity that sets up the layout, the action bar and ads for its subclasses. A subclass
 * calls setContentLayout or initLayoutAndAds from its own onCreate. That call loads a banner and
 * prepares an interstitial unless the donation flag in default preferences is set, in which case
 * the ad container is hidden. The banner is paused, resumed and destroyed along with the activity,
 * and showInterstitial repeats the same preference check.
 */
package com.caldevel.wallart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class BaseAdActivity extends ActionBarActivity {

    private AdView adView;
    /**
     * Kept so that finish can play the matching slide-out animation.
     */
    private boolean slideTransition;
    InterstitialAd interstitialAd;
    private SharedPreferences preferences;

    protected void setContentLayout(Bundle savedInstanceState, int layoutId) {
        initLayoutAndAds(savedInstanceState, layoutId, false);
    }

    /**
     * Must be called once from the subclass onCreate in place of super.onCreate, because this is
     * where super.onCreate runs and where preferences is assigned. showInterstitial reads
     * preferences and fails if this call was skipped.
     */
    protected void initLayoutAndAds(Bundle savedInstanceState, int layoutId, boolean slideTransition) {
        super.onCreate(savedInstanceState);
        this.slideTransition = slideTransition;
        if (slideTransition) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }

        setContentView(layoutId);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        View adContainer = findViewById(R.id.adContainer);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean donationActivated = preferences.getBoolean(LicenseKeys.passThrough(LicenseKeys.ProductId), false);

        // When the donation flag is set, adView and interstitialAd stay null, which is why every
        // later use checks them first.
        if (!donationActivated) {

            adView = (AdView) findViewById(R.id.adView);
            adView.setAdListener(new AdLoadedVisibilityListener(this, adContainer));
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(getResources().getString(R.string.ad_unit_test))
                    .addTestDevice(getResources().getString(R.string.ad_unit_test2))
                    .build());

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_instersticial));
            interstitialAd.setAdListener(new AdLoadedShowListener(this));

        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Draws a number from low to high - 1 and shows the interstitial only when it equals chance.
     * With low 0 and high 40, that is one draw in forty. high must be greater than low, or nextInt
     * throws.
     */
    public void maybeShowInterstitial(int chance, int low, int high) {
        Random rnd = new Random();
        int result = rnd.nextInt(high - low) + low;
        if (result == chance) {
            showInterstitial();
        }
    }

    /**
     * This only requests an interstitial; the AdLoadedShowListener attached in initLayoutAndAds
     * receives the load result.
     */
    public void showInterstitial() {
        boolean donationActivated = preferences.getBoolean(LicenseKeys.passThrough(LicenseKeys.ProductId), false);

        if (!donationActivated) {
            if (interstitialAd != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice(getResources().getString(R.string.ad_unit_test))
                        .addTestDevice(getResources().getString(R.string.ad_unit_test2))
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void finish() {
        // overridePendingTransition has to follow super.finish to replace the exit animation.
        super.finish();
        if (slideTransition) overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a child activity is passed up and closes this activity too, so a chain
        // of these activities unwinds together. Any other result code leaves this one open.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs whatever the superclass returns, so up navigation always closes this
        // activity.
        boolean result = super.onSupportNavigateUp();
        finish();
        return result;
    }
}
