package com.caldevel.wallart;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.caldevel.deviantart.utils.BitmapCallback;

/**
 * Receives the loaded full-size image for WallPreviewFragment and stores it as both the original
 * and the filtered bitmap. It then fades the image in, swaps the loading view for the effects view
 * and enables the options menu, so the save and share actions appear only once a bitmap exists.
 */
class PreviewLoadCallback implements BitmapCallback {
    private final ImageView imageView;
    private final View loadingView;
    private final View effectsView;
    final WallPreviewFragment fragment;
    PreviewLoadCallback(WallPreviewFragment fragment,ImageView view, View loadingView, View effectsView)
    {
        this.fragment = fragment;
        this.imageView = view;
        this.loadingView = loadingView;
        this.effectsView = effectsView;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        fragment.originalBitmap = bitmap;
        // Same object as the original until a filter is chosen, so saving, or releasing the
        // preview, before any filter uses the loaded image.
        fragment.filteredBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        try {
            Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), android.R.anim.fade_in);
            imageView.startAnimation(fadeIn);
        } catch(Exception ex) {
        }
        loadingView.setVisibility(View.GONE);
        effectsView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        fragment.setHasOptionsMenu(true);
    }
}
