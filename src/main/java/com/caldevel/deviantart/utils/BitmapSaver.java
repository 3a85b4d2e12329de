/*
 * Writes a bitmap as a JPEG file in the app's internal files directory and returns a Uri built
 * from a caller-given authority and the file's name. Only one saved image is kept: the previous
 * file's name is stored in default shared preferences and that file is deleted on the next save.
 */
package com.caldevel.deviantart.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@SuppressLint("CommitPrefEdits")
public class BitmapSaver {

	public static Uri saveViewBitmap(Context context, ImageView view, String authority) throws IOException{

		// The view's drawable must be a BitmapDrawable; any other drawable makes this cast throw.
		BitmapDrawable bitmapDrawable = ((BitmapDrawable)view.getDrawable());

		return saveBitmap(context, bitmapDrawable.getBitmap(), authority);
	}

	private static String longToString(long l) { return l+""; }

	public static Uri saveBitmap(Context context, Bitmap bitmap, String authority) throws IOException{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

		// Removes the old file if necessary
		long oldName = sharedPref.getLong("preference_output_long", 0);
		// File.delete returns false rather than throwing when no such file exists.
		new File(context.getFilesDir(), oldName+"").delete();

		// Writes the bitmap to a file named after the current time
		long now = Calendar.getInstance().getTimeInMillis();
		File imageFile = new File(context.getFilesDir(), now + "");
		FileOutputStream fos = new FileOutputStream(imageFile);

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.close();
		// commit writes the preference synchronously, so the new name is stored before the Uri is
		// returned; for now = 12345 the result is authority/12345.
		sharedPref.edit().putLong("preference_output_long", now).commit();

		// We return the uri to access the content
		return Uri.parse(authority +"/" + longToString(now));
	}
}
