/*
 * Read-only content provider that serves image files from the app's private files directory to
 * other apps. Only URIs under this authority with one numeric path segment are opened; query,
 * insert, update and delete do nothing. WallPreviewFragment passes CONTENT_URI to BitmapSaver when
 * it prepares its share and set-as intents.
 */
package com.caldevel.wallart;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class WallArtProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.caldevel.wallart.provider");
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.caldevel.wallart.provider", "#", 1);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {

        // Check incoming Uri against the matcher
        switch (uriMatcher.match(uri)) {
            case 1:
                // For the path "/42" this opens the file "42" inside getFilesDir(), because File
                // joins the child path onto the parent even with a leading slash. The mode
                // argument is not consulted; the file is always opened read-only.
                return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getPath()),ParcelFileDescriptor.MODE_READ_ONLY);
            default:
                return null;
        }
    }
}
