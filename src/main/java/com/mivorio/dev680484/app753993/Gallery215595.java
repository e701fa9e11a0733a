/*
 * A screen that shows a grid of photo thumbnails taken from the app's assets. Tapping a photo
 * opens a detail activity with the photo's index. Long-pressing opens a context menu to set the
 * photo as wallpaper or to share it. Setting a wallpaper may first ask for storage permission,
 * holding the position in pendingPosition until the result arrives. It then copies the asset into
 * the public Pictures folder, finds or adds that file in MediaStore, and offers it through a "set
 * as" chooser, falling back to WallpaperManager when no chooser handler exists. A receiver
 * registered in onCreate and removed in onDestroy watches for wallpaper changes and shows a
 * success toast only while wallpaperPending is set.
 */
package com.mivorio.dev680484.app753993;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own ItemClickListener, so the adapter's view holders report taps back to
 * onItemClick.
 */
public class Gallery215595 extends MivorioActivity implements ItemClickListener {
    /**
     * Filled once in onCreate from SourceResolver while it still holds -1.
     */
    int sourceId = -1;

    private int savedPosition = -1;
    /**
     * Static, so the static nested view holder can read it when deciding which context menu
     * entries to show.
     */
    private static boolean shareEnabled = true;
    /**
     * Read once when the class loads; false hides the wallpaper menu entry and makes setWallpaper
     * do nothing.
     */
    private static boolean wallpaperEnabled = !WallpaperCompat.isDisabled();

    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
     * failure, so the success toast only follows a wallpaper change this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * One static checker shared by all instances; isAccessAllowed passes it the fixed key "none".
     */
    private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();

    /**
     * Shows the success toast once per pending set, then clears the flag so later wallpaper
     * changes from elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyAssetToGallery(int position, boolean isWallpaper) {
        Uri result = null;

        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                // Create file URI
                File targetFile = null;
                String targetName = uri.getLastPathSegment();
                // Takes the extension from the last dot, including the dot, so "sunset.png" gives
                // ".png", and a name with no dot gives "".
                String targetExt = targetName.lastIndexOf(".") < 0 ? "" : targetName.substring(targetName.lastIndexOf("."));
                String targetExternalDir = "Spring Wallpaper";
                // In wallpaper mode the base name is always replaced: "sunset.png" becomes
                // "wallpaper.png", and a name with no extension becomes "wallpaper.jpg".
                if (isWallpaper) {
                    if (targetName == null || "".equals(targetName) || targetExt.isEmpty()) {
                        targetName = "wallpaper";
                        targetExt = ".jpg";
                    } else {
                        targetExt = targetName.substring(targetName.lastIndexOf("."));
                        targetName = "wallpaper";
                    }
                } else {
                    if (targetName == null || "".equals(targetName)) {
                        targetName = "image";
                        targetExt = ".jpg";
                    }
                }

                // Create target folder if required
                File outputFolder;
                // FROYO and newer use the platform's public Pictures directory; older versions
                // build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + targetExternalDir);
                } else {
                    outputFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + targetExternalDir);
                }
                // The mkdirs result is not checked, so a folder that cannot be made shows up later
                // as a failed copy.
                if (!outputFolder.exists()) {
                    outputFolder.mkdirs();
                }

                String targetPath = outputFolder.getAbsolutePath();
                // A unique name is chosen so earlier copies are never overwritten.
                String targetUriString = targetPath == null ? null : uniqueFileUri(targetPath, targetName, targetExt);
                if (targetUriString != null) {
                    uri = Uri.parse(targetUriString);
                    if (uri != null) {
                        // The File is rebuilt from the URI's path, so it points at the same place
                        // the returned URI names.
                        targetFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (targetFile != null) {
                    try {
                        // The asset is opened as a file descriptor, so openFd needs the asset to
                        // be stored uncompressed in the package.
                        copyStream(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so it appears in the
                        // gallery and in MediaStore queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        result = uri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed or partial copy is removed, so it is not offered as wallpaper.
                        targetFile.delete();
                        result = uri;
                    }
                } else {
                    result = uri;
                }
            }

        }

        return result;
    }

    private static String uniqueFileUri(String folderPath, String fileName, String fileExt) {
        String candidate = fileName + fileExt;
        File candidateFile = new File(folderPath, candidate);
        int suffix = 0;
        while (candidateFile.exists()) {
            suffix++;
            candidate = fileName + suffix + fileExt;
            candidateFile = new File(folderPath, candidate);
        }
        return "file://" + folderPath + File.separator + candidate;
    }

    /**
     * Copy the input stream to the output file.
     *
     * @param fd         the input file descriptor
     * @param outputFile output file
     */
    private static void copyStream(AssetFileDescriptor fd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            // Copies in 8 KB chunks until read returns -1 at end of stream; len keeps a final
            // partial chunk from writing stale bytes.
            byte[] buff = new byte[8192];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Errors from open, read or write, and also from closing, are logged and then rethrown
            // to the caller.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path through the photo_files string array; an empty array
     * entry yields "". An index past the array's end throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String result = "";
        String[] fileNames = getResources().getStringArray(R.array.Gallery215595_photo_files);
        if (!"".equals(fileNames[position])) {
            // Every photo lives in the same asset subfolder; the adapter builds thumbnail paths
            // with this same prefix but from a separate index array.
            result = "Gallery215595/gallery_753993_680484_215595/" + fileNames[position];
        }
        return result;
    }

    /**
     * Set the wallpaper to the specified position.
     *
     * @param position of the image in the gallery.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // GINGERBREAD and newer, or devices flagged to prefer a chooser, take the chooser
            // path; the rest set the wallpaper straight from the asset further below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser()) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        // Makes a real file on shared storage, because the chooser path needs a
                        // MediaStore content URI rather than an asset path.
                        Uri wallpaperUri = copyAssetToGallery(position, wallpaperEnabled);
                        File file = new File(wallpaperUri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri imageUri = null;
                        // Looks the copied file up in MediaStore by its absolute path in the DATA
                        // column to reuse an existing row's id.
                        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if ((imageCursor != null) && imageCursor.moveToFirst()) {
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed after both branches, since the cursor is still open while its id
                        // is read.
                        if (imageCursor != null) {
                            imageCursor.close();
                        }

                        if (null != imageUri) {
                            // ACTION_ATTACH_DATA with an image type lets any app that can use an
                            // image as a wallpaper or contact photo handle it; the URI grant flags
                            // let that app open the content URI.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent targetIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent itself, so the chosen
                            // activity starts in its own task.
                            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(targetIntent);
                                return;
                            } catch (ActivityNotFoundException ignored) {
                                // No activity handles the chooser; try the fallbacks.
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.setWithFallback(this);
                                    return;
                                }

                                // Set the wallpaper directly from the asset.
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so the broadcast that setStream
                                            // triggers finds the flag already true.
                                            wallpaperPending = true;
                                            InputStream in = this.getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            } finally {
                                                in.close();
                                            }
                                            return;
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    // Fall through
                                }
                            }
                        }
                    }
                }
                // The chooser path always ends here, so the older-version path below never runs
                // after it.
                return;
            }

            // Used when the version check above fails: the asset stream goes straight to
            // WallpaperManager with no gallery copy or chooser.
            if (wallpaperEnabled) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream in = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        // On failure the flag is cleared so a later, unrelated wallpaper change
                        // does not show the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped index. The class is looked up by name at runtime, and
     * if it is missing the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class contentClass = Class.forName("com.mivorio.dev680484.app753993.Gallery215595_Content");
            Intent intent = new Intent(this, contentClass);
            // Bring an existing instance to the top
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // pass index position as extra
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * This is the index screen, not a detail screen, for the base activity.
     */
    @Override
    protected final boolean isDetailScreen() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery215595_activity_title);
    }

    /**
     * Access uses the shared static checker with the fixed key "none".
     */
    @Override
    protected final boolean isAccessAllowed() {
        return accessChecker.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Rebuilds the content banner after the base class refresh, the same way onCreate sets it up.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Menu items encode the adapter position as the item id and the action as the group: 1 is
     * wallpaper, 3 is share, and 2 is accepted and ignored. Id -1 (no adapter position) and
     * unknown groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both permission constants equal 2, so either request path below arrives
                        // at the same case in onRequestPermissionsResult.
                        requestCode = PERMISSION_WRITE_EXTERNAL_STORAGE;
                        // Kept so the permission callback can finish the wallpaper set for the
                        // same photo after the user answers.
                        pendingPosition = position;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, the request waits
                            // until the user presses OK in the dialog; Cancel closes it and
                            // nothing is set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener callbackListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery215595.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, callbackListener)
                                        .setNegativeButton(android.R.string.cancel, callbackListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WALLPAPER_EXTERNAL_STORAGE);
                            }
                            // Returns without setting the wallpaper; onRequestPermissionsResult
                            // continues once permission is granted.
                            return true;
                        }

                        // Reached only when storage permission is already granted.
                        setWallpaper(position);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // Always sent as image/jpeg, whatever the asset's real extension.
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                // Shares through a content URI from the app's asset file provider,
                                // so no copy to storage is needed; an empty asset path shares
                                // nothing.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app753993.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the grid is built so a wallpaper change from any path on this screen
        // is caught for the rest of its life.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (sourceId == -1) {
            sourceId = SourceResolver.resolve(this);
        }

        initActivity();

        // Grid setup is skipped when the layout has no recycler view.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Get the width and height of the screen
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            int width = d.getWidth();
            int height = d.getHeight();

            // Fit at least three columns across the shorter side of the screen.
            columnWidth = Math.min(width / 3, height / 3);
            spanCount = d.getWidth() / columnWidth;
            if (spanCount < (double) d.getWidth() / columnWidth) {
                spanCount += 1;
            }
            // Recomputed so the columns fill the full width exactly once the span count is rounded
            // up.
            columnWidth = d.getWidth() / spanCount;

            // use this setting to improve performance if you know that changes in content do not change the child layout size in the RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutType is 1 here, so the grid branch is used; other values fall back to a single
            // vertical list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // columnWidth becomes each thumbnail's square size in the adapter.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }
        // The content banner is set up here as well as in refreshAds.
        AdManager.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Paired with the registration in onCreate so the receiver does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Handles the wallpaper permission request; empty results (a cancelled request) or a
        // denial set nothing. Other codes go to the base class.
        switch (requestCode) {
            case PERMISSION_WALLPAPER_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    private static final int PERMISSION_WALLPAPER_EXTERNAL_STORAGE = 2;

    /**
     * 1 picks the grid with spacing; 0 and any other value pick a linear list.
     */
    private int layoutType = 1;
    int requestCode;
    private int pendingPosition;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int columnWidth = 0;
    private int spanCount = 0;

    GalleryAdapter adapter;

    /**
     * RecyclerView.Adapter to display the photo thumbnails.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        String[] fileNames;
        Resources resources;
        private final LayoutInflater inflater;
        /**
         * Side length in pixels of each square thumbnail, from the activity's column width.
         */
        private int thumbnailSize;

        private ItemClickListener clickListener;

        private ImageLoader thumbnailLoader = null;

        int arrayResId = R.array.Gallery215595_photo_index_files;

        public GalleryAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageLoader.create(context);
            resources = context.getResources();

            fileNames = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String assetPath = "Gallery215595/gallery_753993_680484_215595/" + fileNames[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(viewHolder.thumbnail, assetPath);

                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable value = thumbnailLoader.load(assetPath, callback);
                if (value != null) {
                    viewHolder.thumbnail.setImageDrawable(value);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from the parent's context; the inflater field is not used here.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * ViewHolder definition.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * The context menu listener is attached only when wallpaper or sharing is enabled, so
             * long-press does nothing when both are off. The thumbnail is forced to a square of
             * thumbnailSize.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the current position even after items move, and
                    // RecyclerView.NO_POSITION (-1) while a layout is pending.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
