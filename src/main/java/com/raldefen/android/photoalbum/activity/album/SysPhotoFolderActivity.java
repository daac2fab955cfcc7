/*
 * Shows the device's image folders in a two-column grid, each tile labelled with the folder name
 * and image count and showing a micro thumbnail. A background task queries MediaStore images
 * sorted by file path and groups consecutive rows that share a parent directory into SysFolder
 * objects. It publishes each new folder to the UI thread, which appends it to sysFolders, the list
 * the adapter reads. Tapping a folder opens SysPhotoImportActivity with that folder's image IDs.
 * When that screen returns RESULT_OK, its selected IDs are copied into this activity's own intent
 * and returned to the caller.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SysPhotoFolderActivity extends FActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Request code that onActivityResult uses to recognise the import screen's answer.
     */
    private final int PHOTO_SELECT_FOLDER = 999;
    private GridView photoFolders;
    private List<SysFolder> sysFolders;
    private ProgressBar loadingPregressBar;
    private TextView titleTextView;
    private ImageAdapter imageAdapter;

    /**
     * These three extra keys are shared with SysPhotoImportActivity: folder name and folder IDs go
     * out, and the selected IDs come back.
     */
    public static final String PHOTO_SELECT_FOLDER_NAME_KEY = "PHOTO_SELECT_FOLDER_NAME_KEY";
    public static final String PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY = "PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY";
    public static final String PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY = "PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ps_sys_photo_folder_activity);
        // The list must exist before setupViews installs the adapter, because getCount reads it.
        sysFolders = new ArrayList<SysFolder>();
        setupViews();
        loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // don't forget to remove all the callbacks you've set
        GridView grid = photoFolders;
        // Only the child views currently attached to the grid are visited; their bitmap drawables
        // have their callbacks cleared.
        int count = grid.getChildCount();
        ImageView v = null;
        for (int i = 0; i < count; i++) {
            v = (ImageView) grid.getChildAt(i)
                    .findViewById(R.id.imageView1);
            if (v != null)
                ((BitmapDrawable) v.getDrawable()).setCallback(null);
        }
    }

    private void setupViews() {

        loadingPregressBar = (ProgressBar) findViewById(R.id.loadingPregressBar);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(getString(R.string.import_button));

        photoFolders = (GridView) findViewById(R.id.sys_photo_folder_gridview);
        photoFolders.setNumColumns(2);
        photoFolders.setClipToPadding(false);

        photoFolders.setOnItemClickListener(this);

        imageAdapter = new ImageAdapter(getApplicationContext());
        photoFolders.setAdapter(imageAdapter);

    }

    private void loadImages() {
        // Loading starts only when no object was retained from a configuration change; otherwise
        // nothing is loaded here.
        final Object data = getLastNonConfigurationInstance();
        if (data == null) {
            new LoadImagesFromSDCard().execute();
        }
    }

    /**
     * Reads sysFolders directly instead of keeping a copy, so each addition needs
     * notifyDataSetChanged to appear.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return sysFolders.size();
        }

        public Object getItem(int position) {
            return sysFolders.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new row is inflated only when there is none to
            // reuse.
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext,
                        R.layout.photo_folder_select_item, null);
            }

            if (convertView != null) {
                ImageView imageview = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                TextView textview = (TextView) convertView
                        .findViewById(R.id.textView1);
                SysFolder folder = sysFolders.get(position);
                // For a folder named Camera holding 12 IDs, the label reads "Camera(12)".
                textview.setText(folder.getFolderName() + "("
                        + folder.getPhotos().size() + ")");
                imageview.setImageBitmap(folder.getPreviewImage());

            }
            return convertView;
        }

    }

    class LoadImagesFromSDCard extends AsyncTask<Object, SysFolder, Object> {
        @Override
        protected Object doInBackground(Object... params) {

            // doInBackground runs off the UI thread, so view changes are posted with
            // runOnUiThread.
            runOnUiThread(new Runnable() { public void run() {
            setProgressBarIndeterminateVisibility(true);
            loadingPregressBar.setVisibility(View.VISIBLE);
            }});

            String[] projection = { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA };

            // Sorting by full path puts a directory's files next to each other in most cases. For
            // example, /a/b/a.jpg, /a/b/c/y.jpg and /a/b/z.jpg sort in that order, so /a/b appears
            // as two separate runs and becomes two SysFolder entries.
            Cursor cursor = SysPhotoFolderActivity.this.managedQuery(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATA + " ASC");

            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int count = cursor.getCount();
            String path = null;
            SysFolder currentFolder = null;
            String prePath = "";
            for (int i = 0; i < count; i++) {
                // Only the row that starts a new folder publishes it, so each SysFolder is sent
                // once. Later rows keep adding IDs to that same object on this thread after it is
                // already in sysFolders.
                boolean publish = false;
                cursor.moveToPosition(i);
                int id = cursor.getInt(columnIndex);
                path = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File currentFile = new File(path);
                File preFile = new File(prePath);
                // A parent directory that differs from the previous row's parent starts a new
                // SysFolder.
                if (!currentFile.getParent().equals(preFile.getParent())) {
                    // 新的目录
                        publish = true;
                    currentFolder = new SysFolder();
                    currentFolder.setFplderPath(currentFile.getParent());
                }

                // The folder name is the second-to-last path segment. "/sdcard/DCIM/Camera/a.jpg"
                // splits into 5 parts ("", sdcard, DCIM, Camera, a.jpg), giving "Camera". Paths
                // with fewer than 3 parts add no ID.
                String[] pathPrefix = path.split("/");
                int strSz = pathPrefix.length;
                if (strSz > 2) {
                    currentFolder
                            .setFolderName(pathPrefix[strSz - 2]);
                    currentFolder.addPhotos(id);
                }
                // A thumbnail is fetched only while the folder has none, so normally only for its
                // first image. If the lookup gives null, the next row of the same folder tries
                // again.
                if (currentFolder.getPreviewImage() == null) {
                    Bitmap miniThumbnailBitmap = MediaStore.Images.Thumbnails
                            .getThumbnail(getContentResolver(), id,
                                    MediaStore.Images.Thumbnails.MICRO_KIND,
                                    null);
                    currentFolder.setPreviewImage(miniThumbnailBitmap);

                }
                // Kept so the next row can compare its parent directory with this one.
                prePath = path;

                if (publish)
                    publishProgress(new SysFolder[] { currentFolder });

            }

            cursor.close();

            return null;
        }

        @Override
        public void onProgressUpdate(SysFolder... value) {
            SysFolder preFolder = null;
            for (SysFolder folder : value) {
                if (preFolder != null) {

                    if (!preFolder.getFplderPath().equals(
                            folder.getFplderPath())) {
                        sysFolders.add(folder);
                    }
                } else {
                    sysFolders.add(folder);
                }
                preFolder = folder;
                imageAdapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onPostExecute(Object value) {
            // Runs on the UI thread after the whole cursor has been walked, hiding both progress
            // indicators.
            setProgressBarIndeterminateVisibility(false);
            loadingPregressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Grid positions match sysFolders indexes because the adapter serves that list in order.
        SysFolder folder = sysFolders.get(pos);
        Intent intent = new Intent(this, SysPhotoImportActivity.class);
        intent.putExtra(PHOTO_SELECT_FOLDER_NAME_KEY, folder.getFolderName());
        // The cast holds because addPhotos creates the list as an ArrayList.
        intent.putIntegerArrayListExtra(PHOTO_SELECT_FOLDER_IMAGE_ID_LIST_KEY,
                (ArrayList<Integer>) folder.getPhotos());
        startActivityForResult(intent, PHOTO_SELECT_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the import screen, keeps this folder list open.
        if (requestCode == PHOTO_SELECT_FOLDER && resultCode == RESULT_OK) {

            Intent intent = getIntent();
            // The import screen's ID list is passed on unchanged under the same key.
            intent.putIntegerArrayListExtra(
                    PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY,
                    data.getIntegerArrayListExtra(PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * One run of consecutive images under a parent directory: its path, display name, image IDs
     * and preview bitmap.
     */
    private static class SysFolder {
        String folderName;

        String fplderPath;

        /**
         * Stays null until the first addPhotos call creates it.
         */
        List<Integer> photos;

        Bitmap previewImage;

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public List<Integer> getPhotos() {
            return photos;
        }

        public void addPhotos(Integer pid) {
            if (photos == null)
                photos = new ArrayList<Integer>();

            photos.add(pid);
        }

        public String getFplderPath() {
            return fplderPath;
        }

        public void setFplderPath(String fplderPath) {
            this.fplderPath = fplderPath;
        }

        public Bitmap getPreviewImage() {
            return previewImage;
        }

        public void setPreviewImage(Bitmap previewImage) {
            this.previewImage = previewImage;
        }

    }
}
