/*
 * Shows the album home screen: a grid of album covers built from the events that AlbumLogicService
 * returns, plus an "ADD" cell while fewer than 12 albums exist. Tapping an album lays an AlbumView
 * over the main layout with a slide-up animation and disables the tool buttons. Tapping the add
 * cell starts AddAndEditAlbumActivity instead. Results from child activities are routed by request
 * code in onActivityResult: most rebuild the grid through gridViewUpdate, while others pass edits,
 * previews or imported photos to the open AlbumView. aEventList, sPosition and albumView are
 * shared by the grid listener, the result handler, the back-key handler and the background import
 * task.
 */
package com.raldefen.android.photoalbum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvalix.activity.factory.FactoryEntryActivity;
import com.solvalix.activity.factory.Splash;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.activity.album.AddAndEditAlbumActivity;
import com.raldefen.android.photoalbum.activity.album.AlbumEditActivity;
import com.raldefen.android.photoalbum.activity.album.SystemSettingActivity;
import com.raldefen.android.photoalbum.adapter.album.AlbumGridAdapter;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Album home layout Activity class
 */
public class AlbumHomeActivity extends FActivity {

    /**
     * Its adapter is replaced with a fresh AlbumGridAdapter on every gridViewUpdate call.
     */
    private GridView gridViewShow;
    private Button systemConfigBtn;
    private Button albumsEditBtn;
    /**
     * Looked up again from R.id.mainLayout each time the album overlay is added or removed.
     */
    private RelativeLayout mainView;

    /**
     * Loaded on the first album tap and reused for every later one.
     */
    private Animation nextSlideIn;
    /**
     * Stored as view tags so one shared MyToolButtonOnClickListener can tell the buttons apart by
     * comparing with equals.
     */
    private static final String TAG_CONFIG = "TAG_CONFIG";
    private static final String TAG_EDIT = "TAG_EDIT";
    private static final String TAG_MAIL = "TAG_MAIL";
    // output configure
    private static final int ACTIVITY_PROPERTY_CONFIG = 10002;
    // get and setAdapter
    private AlbumGridAdapter albumGridAdapter;

    // select button condition
    private int sCondition = CONDITION_EVENT;

    /**
     * Grid positions that fall inside aEventList open that album, and any later position starts
     * album creation.
     */
    private class GridOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            sPosition = position;
            int listSize = 0;
            if (aEventList != null) {
                listSize = aEventList.size();
            }
            // Example: with 3 albums, listSize is 3, so positions 0–2 open albums and position 3,
            // the ADD cell, goes to the else branch. With a null list, listSize stays 0 and every
            // tap goes to the add branch.
            if (sPosition <= listSize - 1) {
                // Disables the settings and edit buttons while the overlay is shown;
                // changeController(2) enables them again.
                changeController(1);
                // The view gets the whole event list as well as the tapped event.
                albumView = new AlbumView(v.getContext(), AlbumHomeActivity.this, albumLogicService,
                                          aEventList.get(sPosition),
                                          aEventList);// album activity
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                albumView.setLayoutParams(ll);
                mainView = (RelativeLayout) findViewById(R.id.mainLayout);
                mainView.addView(albumView, ll);
                if (nextSlideIn == null)
                  nextSlideIn = AnimationUtils.loadAnimation(v.getContext(),
                                                             R.anim.slide_bottom_to_top);
                // Started after the view is added, so the album slides up from the bottom over the
                // grid.
                albumView.startAnimation(nextSlideIn);
            } else {
                Intent intent = new Intent();
                intent.setClass(AlbumHomeActivity.this, AddAndEditAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("EDITTYPE", "ADD");
                intent.putExtras(bundle);
                // Because the request code is ADD_ALBUM, onActivityResult rebuilds the grid once
                // an album is created.
                startActivityForResult(intent, ADD_ALBUM);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before setContentView, so whatever it sets is in place before the layout is
        // inflated.
        Utility.setLanguage(this);

        setContentView(R.layout.album_home_activity);

        System.gc();

        // Must exist before getAllEvents, gridViewUpdate, the grid listener or the import task use
        // it.
        albumLogicService = new AlbumLogicService(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                                                                android.R.layout.simple_spinner_item,
                                                                Utility.stringIdArrayToStringArray(this,
                                                                                                   spinnerData));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // A failure here is only logged and leaves aEventList null; gridViewUpdate loads the
        // events again right after.
        try {
            aEventList = albumLogicService.getAllEvents(true, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        gridViewShow = (GridView) findViewById(R.id.GridView_show);
        gridViewShow.setOnItemClickListener(new GridOnItemClickListener());

        // Must run after gridViewShow is assigned, because it sets the adapter on it.
        gridViewUpdate();

        systemConfigBtn = (Button) findViewById(R.id.Button_homeconfig);
        albumsEditBtn = (Button) findViewById(R.id.Button_homealbums_edit);

        // These tags are what MyToolButtonOnClickListener compares to choose the activity to
        // start.
        systemConfigBtn.setTag(TAG_CONFIG);
        albumsEditBtn.setTag(TAG_EDIT);

        MyToolButtonOnClickListener listener = new MyToolButtonOnClickListener();
        albumsEditBtn.setOnClickListener(listener);
        systemConfigBtn.setOnClickListener(listener);

        Button closeButton = (Button) findViewById(R.id.album_home_cancel_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumHomeActivity.this.finish();
            }
        });

    }

    /**
     * Opens the photo in the editor and returns the home screen to the album grid
     *
     * @param photoBean
     */
    public void gotoFactoryWithPhotoBean(AlbumPhotoBean photoBean) {
        // The ImageDO is put on the application object, which must be a GlobalShareDO for the cast
        // to work, so it stays reachable after this activity hands off.
        ImageDO imageDO = new ImageDO();
        imageDO.setPhoto(photoBean);
        System.gc();

        GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
        globalDO.setImageDO(imageDO);
        // The editor opens and the overlay is torn down only when a modify bitmap is available;
        // otherwise the screen is left as it is.
        if (imageDO.getModifyBitmap() != null) {
            Intent facIntent = new Intent(AlbumHomeActivity.this, FactoryEntryActivity.class);
            // Request code 97543 has no branch of its own in onActivityResult, so an OK result
            // from the editor falls into the final else and rebuilds the grid.
            startActivityForResult(facIntent, 97543);
            viewId = 0;
            changeController(2);
            gridViewUpdate();
            // Removes the overlay, releases its objects and clears the field, so later code sees
            // that no album is open.
            if (albumView != null) {
                mainView = (RelativeLayout) findViewById(R.id.mainLayout);
                mainView.removeView(albumView);
                albumView.removeAllObjects();
                albumView = null;
            }
            System.gc();
        }
    }

    /**
     * Reloads the events, builds one map per album with the keys ItemText, ItemImage and PhotoNum,
     * appends the add cell, and installs a new adapter. Nothing happens unless sCondition is
     * CONDITION_EVENT.
     */
    public void gridViewUpdate() {

        if (sCondition == CONDITION_EVENT) {// the event
            try {
                aEventList = albumLogicService.getAllEvents(true, true);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            List<HashMap<String, Object>> albumShowList = new ArrayList<HashMap<String, Object>>();
            if (aEventList != null) {
                for (int i = 0; i < aEventList.size(); i++) {
                    AlbumEventBean albumInfo = aEventList.get(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ItemText", albumInfo.getAcName());
                    // The cover is chosen as follows: no photos gives "default", a locked first
                    // photo gives "lock", and otherwise the first photo's icon path is used.
                    // createAlbum maps the two keywords to built-in drawables.
                    String photoPath = "";
                    if (albumInfo.getPhotos() == null || albumInfo.getPhotos().size() == 0) {
                        photoPath = "default";
                    } else {
                        if (albumInfo.getPhotos().get(0).ispIsLock()) {
                            photoPath = "lock";
                        } else {
                            photoPath = albumInfo.getPhotos().get(0).getIconImagePath();
                        }
                    }

                    // Every cover decodes and composites new bitmaps, so one rebuild costs one
                    // composite per album.
                    Bitmap bm = createAlbum(photoPath);
                    map.put("ItemImage", bm);
                    // PhotoNum holds the album's photo count, or 0 when its photo list is null.
                    // The add cell uses -1 instead.
                    if (albumInfo.getPhotos() != null) {
                        map.put("PhotoNum", albumInfo.getPhotos().size());
                    } else {
                        map.put("PhotoNum", 0);
                    }
                    albumShowList.add(map);
                }
            }

            HashMap<String, Object> map1 = new HashMap<String, Object>();
            // Decoded even when the add cell is left out.
            Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.ma_tjaj_btn);
            // The add cell is appended only while fewer than 12 albums exist, or when the list
            // failed to load. With 12 albums the grid shows exactly 12 covers. The cell always
            // sits at index aEventList.size(), which is the index the grid listener sends to the
            // add branch.
            if (aEventList != null) {
                if (aEventList.size() < 12) {
                    map1.put("ItemImage", bm1);
                    map1.put("ItemText", "ADD");
                    map1.put("PhotoNum", -1);// Identify add event
                    albumShowList.add(map1);
                }
            } else {
                map1.put("ItemImage", bm1);
                map1.put("ItemText", "ADD");
                map1.put("PhotoNum", -1);// Identify add event
                albumShowList.add(map1);
            }
            // A new adapter is built on each call instead of updating the old one.
            albumGridAdapter = new AlbumGridAdapter(this, albumShowList);
            gridViewShow.setAdapter(albumGridAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is handled, so a cancelled child activity changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BITMAP_FROM_ENTRANCE_FROM_ALBUM) {
                // The import result comes in one of two forms: a list of MediaStore image IDs,
                // imported in the background, or a single File under "file" that is added
                // directly. Both forms need albumView to be open.
                List<Integer> list = data.getIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY");

                if (list != null && list.size() > 0) {
                    new ImportImagesFromSDCard().loadImages(list);
                } else {
                    // Return file path
                    File file;
                    Bundle bundle = data.getExtras();
                    file = (File) bundle.get("file");
                    try {
                        albumView.addPhoto(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 8001) {
                if (resultCode == RESULT_OK) {
                    // handle return information
                    Bundle bundle = data.getExtras();
                    // Result 8001 returns an edited photo's info and its position, and both are
                    // passed to the open album.
                    AlbumPhotoBean photoInfo = (AlbumPhotoBean) bundle.getSerializable("PHOTO_INFO");
                    int position =bundle.getInt("POSITION");
                    albumView.updateAfterInfoEdit(photoInfo, position);

                }
            } else if (requestCode == 8002) {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Result 8002 returns the indices deleted during preview, and the open album
                    // applies them.
                    List<Integer> deleteArr = (List<Integer>) bundle.getSerializable("DELETE_LIST");
                    albumView.updateAfterPreview(deleteArr);
                }
            } else if (requestCode == ADD_ALBUM) {
                gridViewUpdate();
                
            } else if (requestCode == ACTIVITY_ALBUMSINFO_EDIT) {

                gridViewUpdate();

            } else if (requestCode == ACTIVITY_ALBUMINFO_EDIT) {

                // The edited theme index and title update the open album in place, without
                // rebuilding the grid.
                Bundle bundle = data.getExtras();
                int themeIndex = bundle.getInt("ALBUM_EDITED_THEME");
                String title = bundle.getString("ALBUM_EDITED_TITLE");
                albumView.updateAlbumTheme(themeIndex, title);

            } else if (requestCode == DTD_ACTIVITY) {
                gridViewUpdate();
                
            } else if (requestCode == 8004) {
                // Result 8004 rebuilds the grid and, if an album is open, also refreshes its list.
                gridViewUpdate();
                if (albumView != null) {
                    albumView.refreshListView();
                }
            } else {
                // Any other request code, including 97543 from the editor and
                // ACTIVITY_PROPERTY_CONFIG from settings, just rebuilds the grid.
                gridViewUpdate();
            }

        }
    }

    /**
     * sCondition controls whether gridViewUpdate does anything.
     */
    public int getsCondition() {
        return sCondition;
    }

    /**
     * sPosition is the grid index of the last tap.
     */
    public int getsPosition() {
        return sPosition;
    }

    public void setsCondition(int sCondition) {
        this.sCondition = sCondition;
    }

    public void setsPosition(int sPosition) {
        this.sPosition = sPosition;
    }



    /**
     * Broadcasts a launcher request to install a home-screen shortcut that opens Splash. The
     * "duplicate" extra set to false asks the launcher not to add a second copy. The name and icon
     * come from a different R class than the one used elsewhere in this file.
     */
    private void addShortcutToDesktop() {
        // 0.1 Create Launch shortcut
        Intent shortcut = new Intent(
                                     "com.android.launcher.action.INSTALL_SHORTCUT");
        // 1.1 Is allow create duplicate shortcut
        shortcut.putExtra("duplicate", false);

        // 1.2 shortcut''s name
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                          getString(com.meltanix.test.R.string.app_name));

        // 1.3 shortcut' icon
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                                                                  com.meltanix.test.R.drawable.icon);
        // The icon is passed as a resource reference, so the launcher loads it from this package.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // 1.4 when click the shortcut, the operation that be dealed
        Intent intent = new Intent(getApplicationContext(), Splash.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // Sent as a broadcast, so nothing comes back to report whether the launcher accepted it.
        sendBroadcast(shortcut);
    }

    /**
     * Checks whether the launcher already holds a shortcut with this app's name
     */
    private boolean hasInstallShortcut() {
        // Looks for a row in the launcher's favorites table whose title equals the app name.
        boolean hasInstall = false;
        String AUTHORITY = null;
        // SDK levels below 8 query the launcher.settings authority, and all later levels query
        // launcher2.settings.
        if (getSystemVersion() < 8) {
            AUTHORITY = "com.android.launcher.settings";
        } else {
            AUTHORITY = "com.android.launcher2.settings";
        }
        Log.d("AUTHORITY:", AUTHORITY);
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                                          + "/favorites?notify=true");
        Cursor cursor = getContentResolver().query(
                                                    CONTENT_URI,
                                                    new String[] {
                                                                    "title", "iconResource" },
                                                    "title=?",
                                                    new String[] { getString(com.meltanix.test.R.string.app_name) },
                                                    null);
        // Any matching row counts as installed, while a null or empty cursor reads as not
        // installed.
        if (cursor != null && cursor.getCount() > 0) {
            hasInstall = true;
        }
        return hasInstall;
    }

    /**
     * Returns the platform SDK level, used to pick the launcher authority
     */
    private static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * With Back: if viewId is 2, the album frame slides down and the grid comes back; if viewId is
     * 3, only the selection view slides down and viewId returns to 2; any other value finishes the
     * activity. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rst = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewId == 2) {
                Animation nextSlideIn = AnimationUtils.loadAnimation(this,
                                                                     R.anim.slide_top_to_bottom);
                albumView.frameLayout.startAnimation(nextSlideIn);
                // The frame is removed from its parent only when the animation ends, so it stays
                // visible while it slides down.
                nextSlideIn.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        ((RelativeLayout) albumView.frameLayout.getParent())
                            .removeView(albumView.frameLayout);
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // State is reset right away rather than when the animation ends, so the buttons
                // come back on and the grid is rebuilt while the frame is still sliding.
                viewId = 0;
                changeController(2);
                gridViewUpdate();
            } else if (viewId == 3) {
                Animation nextSlideIn = AnimationUtils.loadAnimation(this,
                                                                     R.anim.slide_top_to_bottom);
                albumView.albumSelectView.frameLayout.startAnimation(nextSlideIn);
                nextSlideIn.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        ((RelativeLayout) albumView.albumSelectView.frameLayout
                         .getParent()).removeView(albumView.albumSelectView.frameLayout);
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Returns to the album view state, so the next Back closes the album itself.
                viewId = 2;
            } else {
                this.finish();
            }
            // Back is always consumed here, whichever branch ran.
            rst = true;
        } else {
            rst = super.onKeyDown(keyCode, event);
        }
        return rst;
    }

    /**
     * Builds an album cover by compositing the album's first photo with the
     * background and the frame
     *
     * @param path
     *            photo file path, or "default" / "lock" for the built-in images
     */
    private Bitmap createAlbum(String path) {
        // ARGB_8888 keeps the alpha channel, which the Porter-Duff modes below depend on.
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Resources res = getResources();
        Bitmap photoFrame = BitmapFactory.decodeResource(res,
                                                         R.drawable.ma_xc1_btn, mOptions);
        // The output is the size of the frame drawable. Every layer is drawn at 0,0 at that size,
        // so the layers line up.
        Bitmap newb = Bitmap.createBitmap(photoFrame.getWidth(),
                                          photoFrame.getHeight(), Bitmap.Config.ARGB_8888); // Create
        // empty
        // photo
        Bitmap srcBm = null;

        if (path.equals("default")) {
            srcBm = BitmapFactory.decodeResource(res, R.drawable.ma_dt_bg);
        } else if (path.equals("lock")) {
            srcBm = BitmapFactory.decodeResource(res, R.drawable.ma_st_bg);
        } else {
            srcBm = BitmapFactory.decodeFile(path, mOptions);
            // A decoded file goes through Utility.assureBitmapExist before it is used.
            srcBm = Utility.assureBitmapExist(srcBm, path, res, this);
        }
        Canvas cv = new Canvas(newb); // Create Canvas for single existed
        // photo
        Paint paint = new Paint(); // create paint

        Bitmap backGround = BitmapFactory.decodeResource(res,
                                                         R.drawable.ma_xc1_bg);
        // The photo is stretched to exactly the frame's width and height, ignoring its aspect
        // ratio, with filtering on.
        Bitmap srcScaleBm = Bitmap.createScaledBitmap(srcBm,
                                                      photoFrame.getWidth(), photoFrame.getHeight(), true);
        cv.drawBitmap(srcScaleBm, (float) 0, (float) 0, paint);// The
        // Center
        // photo
        Xfermode sMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        // DST_ATOP with the background as source keeps the background's alpha and shows the photo
        // wherever the photo is opaque, so the photo is clipped to the background's shape and the
        // background shows through transparent photo areas.
        paint.setXfermode(sMode);
        cv.drawBitmap(backGround, (float) 0, (float) 0, paint);// Overlay
        // background
        // paint
        sMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        // SCREEN combines colours as S + D − S·D, so the frame's light areas brighten the picture
        // and its dark areas leave it almost unchanged.
        paint.setXfermode(sMode);
        cv.drawBitmap(photoFrame, (float) 0, (float) 0, paint);// Overlay
        // this layer
        photoFrame.recycle();
        srcBm.recycle();
        backGround.recycle();
        srcScaleBm.recycle();// clear photo
        return newb;
    }

    /**
     * 1 disables both tool buttons and 2 enables them; any other value leaves them unchanged.
     */
    public void changeController(int location) {// change the button state and
        // Attribute
        if (location == 1) {
            systemConfigBtn.setEnabled(false);
            albumsEditBtn.setEnabled(false);

        } else if (location == 2) {
            systemConfigBtn.setEnabled(true);
            albumsEditBtn.setEnabled(true);
        }

    }

    private class MyToolButtonOnClickListener implements View.OnClickListener {

        public void onClick(View v) {

            if (v.getTag().equals(TAG_CONFIG)) {
                Intent intent = new Intent();
                intent.setClass(AlbumHomeActivity.this, SystemSettingActivity.class);
                // The settings result has no branch of its own, so it falls into
                // onActivityResult's final else and rebuilds the grid.
                startActivityForResult(intent, ACTIVITY_PROPERTY_CONFIG);
            } else if (v.getTag().equals(TAG_EDIT)) {
                Intent intent = new Intent();
                intent.setClass(AlbumHomeActivity.this, AlbumEditActivity.class);
                startActivityForResult(intent, ACTIVITY_ALBUMSINFO_EDIT);
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only warns, on every resume, when external storage is not mounted; nothing else is
        // blocked.
        if (!isExternalStorageAvailable()) {
            Toast.makeText(this,R.string.sd_not_available,Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The only value of sCondition for which gridViewUpdate builds the grid.
     */
    private static final int CONDITION_EVENT = 1;

    private static final int ACTIVITY_ALBUMINFO_EDIT = 7012;
    private static final int ADD_ALBUM = 7001;
    
    private static final int DTD_ACTIVITY = 7013;

    /**
     * Reassigned by each gridViewUpdate call. Grid index i corresponds to aEventList.get(i).
     */
    List<AlbumEventBean> aEventList;
    /**
     * Public, so other code can set it. onKeyDown treats 2 (album open) and 3 (selection view
     * open) as overlays and any other value as the bare grid.
     */
    public int viewId;
    AlbumLogicService albumLogicService;

    /**
     * String resource IDs that onCreate turns into strings for the spinner adapter.
     */
    private static final int[] spinnerData = { R.string.event_query,
                                              R.string.tag_query, R.string.map_query, R.string.date_query,
                                              R.string.case_query };

    /**
     * Public request code whose result carries either a list of image IDs or a single file.
     */
    public static final int REQUEST_BITMAP_FROM_ENTRANCE_FROM_ALBUM = 6002;
    private static final int ACTIVITY_ALBUMSINFO_EDIT = 10001;

    private int sPosition = 0;
    /**
     * Created on the first import, shown again on later imports, and dismissed in onPostExecute.
     */
    private ProgressDialog importPhotoDialog = null;
    /**
     * The open album overlay, or null when none is open; set by the grid listener and cleared in
     * gotoFactoryWithPhotoBean.
     */
    private AlbumView albumView;

    /**
     * loadImages stores the IDs, shows the progress dialog and executes the task. doInBackground
     * imports each image into the open album's event and publishes one bean per ID, and
     * onProgressUpdate adds them to the view on the UI thread. An AsyncTask runs only once, so
     * each import uses a new instance.
     */
    class ImportImagesFromSDCard extends AsyncTask<Object, Object, Object> {

        private List<Integer> imageIDs;

        public void loadImages(List<Integer> _imageIDs) {
            imageIDs = _imageIDs;
            if (importPhotoDialog == null) {
                importPhotoDialog = SHInterfaceUtility.showProgressDialog(AlbumHomeActivity.this,
                                                                          null,
                                                                          getString(R.string.importing_photo_from_sdcard));
            } else {
                importPhotoDialog.show();
            }
            this.execute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            for (Integer imageID : imageIDs) {
                // Appends the ID to the external images URI, so ID 42 becomes that URI followed by
                // "/42".
                Uri uri = Uri.withAppendedPath(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                "" + imageID);
                try {
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    AlbumPhotoBean info = null;
                    // With a null projection, column 1 of the first row is read and used as the
                    // file path to import.
                    if (cursor.moveToFirst()) {
                        info = albumLogicService.importPhotoIntoEvent(new File(
                                                                                cursor.getString(1)), false,
                                                                      albumView.getAlbumEvent());
                    }
                    cursor.close();

                    // For views update
                    if (info == null) {
                        info = new AlbumPhotoBean();
                        info.setpFilepath(null);
                    }
                    // One bean is published per call, so value always holds exactly one element.
                    this.publishProgress(info);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Object... value) {
            // A bean with a file path is added to the open album; a null path shows the
            // image_not_found message instead.
            if (value != null && ((AlbumPhotoBean) value[0]).getpFilepath() != null) {
                int count = 0;
                for (Object obj : value) {
                    albumView.addPhoto((AlbumPhotoBean) obj);
                    count++;
                }
                if (imageIDs!=null && (count < value.length)) {
                    Toast.makeText(AlbumHomeActivity.this, R.string.image_not_found,
                                   2000).show();
                }
            } else {
                Toast.makeText(AlbumHomeActivity.this, R.string.image_not_found,
                               2000).show();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread once every ID has been processed.
            importPhotoDialog.dismiss();
        }

    }
}
