/*
 * Shows micro thumbnails for a list of image IDs in a checkable grid and returns the IDs the user
 * ticks. The title and ID list come from the launching intent. A background task fetches one
 * thumbnail per ID in list order and appends each to the adapter, so adapter position i matches
 * imageIDs index i, which getView and onItemClick rely on. Ticked IDs are kept in selectedImages,
 * and the confirm button is enabled only while it is non-empty. Loaded thumbnails are handed over
 * across a configuration change through onRetainNonConfigurationInstance.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SysPhotoImportActivity extends FActivity implements
        AdapterView.OnItemClickListener {
    private ProgressBar loadingPregressBar;

    private GridView sdcardImages;
    private Button confirmButton;
    private TextView titleTextView;

    /**
     * Each image ID maps to itself, so the map works as a set of ticked IDs.
     */
    private Map<Integer, Integer> selectedImages;
    private List<Integer> imageIDs;
    private ImageAdapter imageAdapter;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ps_sys_photo_import_activity);
        // Created before setupViews, which reads its size to set the confirm button; being new on
        // every onCreate, ticks are not carried across a configuration change.
        selectedImages = new HashMap<Integer, Integer>();
        setupViews();

        Intent intent = getIntent();
        titleTextView.setText(intent
                .getStringExtra(SysPhotoFolderActivity.PHOTO_SELECT_FOLDER_NAME_KEY));

        imageIDs = intent
                .getIntegerArrayListExtra(SysPhotoFolderActivity.PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY);

        // Without an ID list nothing is loaded and the grid stays empty.
        if (imageIDs != null)
            loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // don't forget to remove all the callbacks you've set
        GridView grid = sdcardImages;
        int count = grid.getChildCount();
        ImageView v = null;
        for (int i = 0; i < count; i++) {
            v = (ImageView) grid.getChildAt(i)
                    .findViewById(R.id.imageView1);
            ((BitmapDrawable) v.getDrawable()).setCallback(null);
        }
    }

    private void setupViews() {

        loadingPregressBar = (ProgressBar) findViewById(R.id.loadingPregressBar);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(confirmButtonClick);
        // The map is still empty here, so the button starts disabled.
        confirmButton.setEnabled(selectedImages.size() > 0);
        sdcardImages = (GridView) findViewById(R.id.sdcard);
        sdcardImages.setClipToPadding(false);

        sdcardImages.setOnItemClickListener(this);

        imageAdapter = new ImageAdapter(getApplicationContext());
        sdcardImages.setAdapter(imageAdapter);
    }

    private void loadImages() {
        // Thumbnails retained across a configuration change are reused when present
        final Object data = getLastNonConfigurationInstance();
        if (data == null) {
            new LoadImagesFromSDCard().execute();
        } else {

            // Thumbnails retained from the previous instance are re-added in their saved order; an
            // empty array triggers a fresh load instead.
            final LoadedImage[] photos = (LoadedImage[]) data;
            if (photos.length == 0) {
                new LoadImagesFromSDCard().execute();
            }
            for (LoadedImage photo : photos) {

                addImage(photo);
            }
        }
    }

    /**
     * Each image is appended and the grid refreshed one at a time, so thumbnails appear as they
     * arrive.
     */
    private void addImage(LoadedImage... value) {
        for (LoadedImage image : value) {
            imageAdapter.addPhoto(image);
            imageAdapter.notifyDataSetChanged();
        }
    }

    public Object onRetainNonConfigurationInstance() {
        // Copies the adapter's items in position order, which loadImages later reads back as the
        // retained data.
        int count = imageAdapter.getCount();
        LoadedImage[] list = new LoadedImage[count];

        for (int i = 0; i < count; i++) {
            list[i] = (LoadedImage) imageAdapter.getItem(i);
        }

        return list;
    }

    class ImageAdapter extends BaseAdapter {
        private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();

        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        public void addPhoto(LoadedImage photo) {
            photos.add(photo);
        }

        public int getCount() {
            return photos.size();
        }

        public Object getItem(int position) {
            return photos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = RelativeLayout.inflate(mContext,
                        R.layout.ps_photo_select_item, null);
            }
            if (convertView != null) {
                ImageView imageView = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                imageView
                        .setImageBitmap(photos.get(position)
                                .getBitmap());
                CheckBox checkbox = (CheckBox) convertView
                        .findViewById(R.id.checkBox1);
                // Takes the ID by the same position as the thumbnail, relying on the two lists
                // lining up.
                Integer imageID = imageIDs.get(position);

                // The check state is rebuilt on every bind because recycled rows may still show
                // the tick of another image.
                Integer idInSelect = selectedImages.get(imageID);
                if (idInSelect == null)
                    checkbox.setChecked(false);
                else
                    checkbox.setChecked(true);
            }

            return convertView;
        }

    }

    class LoadImagesFromSDCard extends
            AsyncTask<Object, LoadedImage, Object> {
        @Override
        protected Object doInBackground(Object... params) {

            runOnUiThread(new Runnable() { public void run() {
            loadingPregressBar.setVisibility(View.VISIBLE);
            }});

            // IDs are processed in list order and each thumbnail is published singly, keeping
            // adapter positions equal to ID indexes.
            int count = imageIDs.size();
            for (int i = 0; i < count; i++) {
                int id = imageIDs.get(i);
                Bitmap miniThumbnailBitmap = MediaStore.Images.Thumbnails
                        .getThumbnail(getContentResolver(), id,
                                MediaStore.Images.Thumbnails.MICRO_KIND, null);
                // A null thumbnail is still wrapped and published, so later positions do not
                // shift.
                publishProgress(new LoadedImage[] { new LoadedImage(
                        miniThumbnailBitmap) });
            }

            return null;
        }

        @Override
        public void onProgressUpdate(LoadedImage... value) {
            // Runs on the UI thread, where adapter changes are made.
            addImage(value);
        }

        @Override
        protected void onPostExecute(Object value) {
            loadingPregressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles selection: the first tap on ID 42 stores 42→42 and ticks the box, and a second tap
     * removes it and unticks it.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkBox1);

        Integer imageID = imageIDs.get(position);
        Integer idInSelect = selectedImages.get(imageID);
        if (idInSelect == null) {
            selectedImages.put(imageID, imageID);
            checkbox.setChecked(true);
        } else {
            selectedImages.remove(imageID);
            checkbox.setChecked(false);
        }
        // Re-evaluated after every toggle, so removing the last tick disables confirm again.
        confirmButton.setEnabled(selectedImages.size() > 0);
    }

    private static class LoadedImage {
        Bitmap mBitmap;

        LoadedImage(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    private View.OnClickListener confirmButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The button is disabled when nothing is ticked, but this check still blocks an empty
            // result.
            if (selectedImages.size() == 0)
                return;

            List<Integer> images = new ArrayList<Integer>();
            // IDs come out in HashMap iteration order, not the order in which they were tapped.
            Iterator<Integer> it = selectedImages.values().iterator();
            while (it.hasNext()) {
                images.add(it.next());
            }
            // The result reuses the launching intent, and SysPhotoFolderActivity reads the list
            // back under the same key.
            Intent intent = getIntent();
            intent.putIntegerArrayListExtra(
                    SysPhotoFolderActivity.PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY,
                    (ArrayList<Integer>) images);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
