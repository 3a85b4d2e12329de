/*
 * Builds a toast whose view background uses the action bar colour; the caller must still call show
 * on it.
 */
package com.caldevel.wallart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastFactory {
    @SuppressLint("ShowToast")
    public static Toast makeThemedToast(Context context, String text, int duration) {
        final Toast toast = Toast.makeText(context, text, duration);
        toast.getView().setBackgroundResource(R.color.actionbar_background);
        return toast;
    }
}
