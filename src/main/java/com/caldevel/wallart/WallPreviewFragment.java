package com.caldevel.wallart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevel.deviantart.models.ArtElement;
import com.caldevel.deviantart.utils.BitmapSaver;
import com.caldevel.deviantart.utils.ImageLoader;
import com.caldevel.deviantart.utils.VerticalViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallPreviewFragment extends Fragment {

    public static String ARG_WALL_DATA = "com.caldevel.wallart.wallpreviewfragment.walldata";
    /**
     * Set by PreviewLoadCallback; the filters shown work on copies of it.
     */
    Bitmap originalBitmap;
    /**
     * Starts as the same object as originalBitmap and becomes a new copy on each filter page
     * change.
     */
    Bitmap filteredBitmap;
    /**
     * The host activity when it implements BitmapResultListener, otherwise null.
     */
    BitmapResultListener callbacks;
    private VerticalViewPager effectsPager;
    private FilterPagerAdapter effectsAdapter;
    private View previewImage;
    /**
     * Filter id of the selected effects page; it supplies the prefix of saved file names.
     */
    int currentEffect = 0;

    public static Fragment newInstance(ArtElement data) {
        WallPreviewFragment f = new WallPreviewFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_WALL_DATA, data);
        f.setArguments(args);
        return f;
    }

    /**
     * Maps filter ids 0 to 4 to their localized labels, which prefix saved file names. Any other
     * id gives an empty prefix.
     */
    String getFilterName(int filter) {
        String preText = "";
        switch (filter) {
            case 0:
                preText = getString(R.string.filter_Original);
                break;
            case 1:
                preText = getString(R.string.filter_Blur);
                break;
            case 2:
                preText = getString(R.string.filter_Emboss);
                break;
            case 3:
                preText = getString(R.string.filter_Greyscale);
                break;
            case 4:
                preText = getString(R.string.filter_EdgeDetection);
                break;
        }
        return preText;
    }

    /**
     * Has no effect before onCreateView has assigned previewImage.
     */
    public void setPreviewTranslation(float translation) {
        if (previewImage != null) {
            previewImage.setTranslationX(translation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wall_preview_fragment, container, false);

        // Data binding
        ArtElement data = getArguments().getParcelable(ARG_WALL_DATA);
        View previewEffects = v.findViewById(R.id.wallPreviewEffects);
        View previewProgress = v.findViewById(R.id.wallPreviewImageLoading);
        ImageView preview = (ImageView) v.findViewById(R.id.wallPreviewImageview);
        previewImage = preview;
        ((TextView) v.findViewById(R.id.wallPreviewTitle)).setText(data.title);
        ((TextView) v.findViewById(R.id.wallPreviewAuthor)).setText(data.author);
        ((TextView) v.findViewById(R.id.wallPreviewCopyright)).setText(data.copyright);
        ImageView avatar = (ImageView) v.findViewById(R.id.wallPreviewAvatar);
        ImageLoader.display(getActivity(), data.authorAvatarUrl, avatar);

        PreviewLoadCallback callback = new PreviewLoadCallback(this, preview, previewProgress, previewEffects);
        // The full image arrives later through the callback. Until then originalBitmap is null and
        // the menu is not enabled.
        ImageLoader.load(getActivity(), data.contentUrl, callback);

        effectsAdapter = new FilterPagerAdapter(this, getChildFragmentManager(), new PreviewImageSwitcher(this, preview));

        effectsPager = (VerticalViewPager) v.findViewById(R.id.wallPreviewEffectsVerticalViewPager);
        effectsPager.setAdapter(effectsAdapter);
        effectsPager.setOnPageChangeListener(new EffectPageListener(this, preview));
        effectsPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof BitmapResultListener) {
            this.callbacks = (BitmapResultListener) activity;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        ImageView wallpaperView = (ImageView) getView().findViewById(R.id.wallPreviewImageview);
        Uri stream = null;
        // Nothing to save until the full-size image has loaded.
        if (originalBitmap == null) {
            return super.onOptionsItemSelected(item);
        }

        try {
            // Every item, handled here or not, first writes the image view's bitmap through
            // BitmapSaver with the provider's base URI. The returned Uri feeds the set-as and
            // share intents. If the write fails, the item goes to the superclass.
            stream = BitmapSaver.saveViewBitmap(getActivity(), wallpaperView, WallArtProvider.CONTENT_URI.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return super.onOptionsItemSelected(item);
        }

        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_setImageAs:
                // ACTION_ATTACH_DATA lets the user pick an app that will use the image, such as a
                // wallpaper setter.
                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(stream, "image/jpeg");
                wallpaperIntent.putExtra("mimeType", "image/jpeg");
                startActivity(Intent.createChooser(wallpaperIntent, getResources().getText(R.string.setImageAs)));
                break;
            case R.id.action_downloadImage:
                ArtElement data = getArguments().getParcelable(ARG_WALL_DATA);
                // The toast appears only when saving succeeds; a failure shows nothing beyond the
                // printed stack trace.
                if (saveImage(data)) {
                    ToastFactory.makeThemedToast(getActivity(), getResources().getText(R.string.imageDownloaded).toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_shareImage:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, stream);
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.shareImage)));
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wallpreview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Writes the displayed bitmap into an app-named folder under the public Pictures directory. It
     * returns true on success, or false when storage is not mounted or writing fails. For a
     * contentUrl ending in "/art.PNG" the extension compares as "png", so PNG is used; any other
     * ending gives JPEG, both at quality 100. The file is named "<filter label>_art.PNG".
     */
    private boolean saveImage(ArtElement data) {
        // check if external storage is available

        if (isExternalStorageMounted()) {
            String imageUrl = data.contentUrl;
            // filteredBitmap is null only before loading, when onOptionsItemSelected has already
            // returned early; the fallback covers that case.
            Bitmap imageBitmap = filteredBitmap != null ? filteredBitmap : originalBitmap;
            String[] urlSegments = imageUrl.split("/");
            String imageName = urlSegments[urlSegments.length - 1];
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String[] extensionSegments = imageName.split("\\.");
            if (extensionSegments.length > 0 && extensionSegments[extensionSegments.length - 1].toLowerCase().compareTo("png") == 0) {
                format = Bitmap.CompressFormat.PNG;
            }
            File albumDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath(), getActivity().getResources().getString(R.string.app_name));
            if (!albumDirectory.exists()) {
                // If the folder cannot be made, createNewFile below throws an IOException, and the
                // method returns false.
                albumDirectory.mkdirs();
            }
            File file = new File(albumDirectory, getFilterName(currentEffect) + "_" + imageName);
            try {
                // An existing file with the same name is overwritten, because FileOutputStream
                // truncates it.
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                imageBitmap.compress(format, 100, ostream);
                ostream.close();
                // Scanning adds the new file to the media store so gallery apps can list it.
                scanFile(file);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private void scanFile(File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        getActivity().sendBroadcast(scanIntent);
    }

}
