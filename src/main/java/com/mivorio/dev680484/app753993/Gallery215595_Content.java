/*
 * Shows the gallery's photos in a swipeable pager with one PhotoViewerFragment per entry of the
 * photo_files string array, whose names are resolved to paths under a fixed asset folder. The
 * options and context menus share a photo through a content URI, toggle captions or set the
 * current photo as wallpaper. Setting the wallpaper first checks the storage-write permission,
 * then copies the asset to public storage, registers it in the media store and hands it to a
 * chooser, or writes it directly through WallpaperManager. The caption state is shared by all
 * pages and survives recreation through the saved-instance bundle; the adapter keeps weak
 * references to live fragments so a toggle can reach them.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery215595_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	PhotoViewPager pager;
	int lastPosition = -1;
	/**
	 * Shared by every instance of this screen; isAccessAllowed asks it whether the screen may
	 * open.
	 */
	private static MivorioActivity.AccessChecker accessChecker = new MivorioActivity.AccessChecker();
	PhotoPagerAdapter pagerAdapter;
	/**
	 * When true, onCreate opens the pager at the page given by the launching intent's
	 * "index_position" extra.
	 */
	private boolean useExtraIndex = true;
	/**
	 * Read once when the activity is constructed; it hides the wallpaper menu item and context
	 * entry and makes setAsWallpaper do nothing.
	 */
	private boolean wallpaperEnabled = !WallpaperCompat.isDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared by the wallpaper-changed
	 * receiver or by a failed write, so the success toast only follows this screen's own writes.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Must stay equal to the case 2 handled in onRequestPermissionsResult, because the rationale
	 * dialog passes it as the request code.
	 */
	private int permissionRequestCode;
	/**
	 * The caption visibility handed to each new fragment and flipped by the captions menu item;
	 * onCreate overwrites this initial value.
	 */
	private boolean captionState = captionsEnabled;
	private ImageLoader imageLoader = null;

	private Uri exportImage(int index, boolean wallpaper)
	{
		String assetUrl = getAssetPath(index);
		Uri uri;
		String fileDirectory;
		String fileName;
		File dstFile;
		String fileExtension = null;
		if (assetUrl == "")
		{
			return null;
		}
		uri = Uri.parse(assetUrl);
		if (uri == null)
		{
			return null;
		}
		fileName = uri.getLastPathSegment();
		// The extension keeps its dot and comes from the last dot, so "a.b.jpg" gives ".jpg" and a
		// name with no dot gives "".
		fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
		if (wallpaper) {
			// Example: "sunset.png" becomes base "wallpaper" with ".png", so later exports of
			// other images reuse the same base name with a numeric suffix.
			if (fileName != null && !"".equals(fileName) && !fileExtension.isEmpty()){
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
			else
			{
				fileName = "wallpaper";
					fileExtension = ".jpg";
			}
		}
		else {
			if (fileName == null || "".equals(fileName))
			{
				fileName = "image";
				fileExtension = ".jpg";
			}
		}

		// From API 8 the public Pictures directory comes from the platform; older versions build
		// the same path by hand from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			fileDirectory = new File(
					Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Spring Wallpaper"
			).getAbsolutePath();
		}
		else {
			fileDirectory = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Spring Wallpaper";
		}
		Uri dstUri;
		String dstFilePath;
		File tmpFile = new File(fileDirectory);
		if (!tmpFile.exists())
		{
			// The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
			// in copyStream throws, and that IOException is logged.
			tmpFile.mkdirs();
		}
		dstFilePath = tmpFile.getAbsolutePath();
		if (dstFilePath != null) {
			dstFilePath = uniqueFileUri(dstFilePath, fileName, fileExtension);
		}
		if (dstFilePath != null)
		{
			dstUri = Uri.parse(dstFilePath);
            dstFile = dstUri != null ? new File(dstUri.getPath()) : null;
        }
		else {
			dstUri = null;
			dstFile = null;
		}

		if (dstFile != null) {

			try {
				// openFd only works for assets stored uncompressed in the package; otherwise it
				// throws an IOException, and the catch below removes the destination file.
				copyStream(getResources().getAssets().openFd(assetUrl), dstFile);
				// Asks the media scanner to index the new file so other apps can find it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
			} catch (IOException e) {
				e.printStackTrace();
				// A failed or partial copy is removed, so it is not offered as wallpaper.
				dstFile.delete();
			}
		}
		return dstUri;
	}

	private static String uniqueFileUri(String fileDirectory, String fileName, String fileExtension)
	{
		int suffix = 0;
		String candidate;
		File file;
		candidate = fileName + fileExtension;
		file = new File(fileDirectory, candidate);
		while (file.exists())
		{
			suffix++;
			candidate = fileName + suffix + fileExtension;
			file = new File(fileDirectory, candidate);
		}
		return "file://" + fileDirectory + File.separator + candidate;

	}

	/**
	 * Pushes the caption state into the fragment at pos; an out-of-range pos, such as the page
	 * after the last during a scroll, is ignored. instantiateItem returns the fragment the adapter
	 * already holds or creates it through getItem, and either way records it in the adapter's
	 * weak-reference map.
	 */
	private void updateFragment(int pos, boolean captionState, boolean updateActiveControls)
	{
		if (pos < 0 || pos >= pagerAdapter.getCount())
		{
			return;
		}
		PhotoViewerFragment photoFragment = (PhotoViewerFragment)
				pagerAdapter.instantiateItem(pager, pos);
		if (photoFragment != null)
		{
			photoFragment.updateCaption(captionState, updateActiveControls);
		}
	}

	/**
	 * Copies the asset through 8 KB buffered streams, logs and rethrows any IOException, and
	 * closes both streams in the finally block.
	 */
	private static void copyStream(AssetFileDescriptor srcFile, File destFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			byte[] buffer = new byte[8192];
			int read;
			// open the input file
			in = new BufferedInputStream(srcFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			} catch (IOException ie) {
				ie.printStackTrace();
				throw ie;
			}
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initActivity runs before findViewById below, so the layout views must already exist by
		// then.
		initActivity();
		// Read before the adapter exists, so the first fragments are built with the restored
		// caption state; the key and the default of true match onSaveInstanceState and
		// onRestoreInstanceState.
		captionState = (savedInstanceState != null)
				? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		imageLoader =  ImageLoader.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver only shows a toast while
		// wallpaperPending is true.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages, for example 32 px at a density
		// factor of 2.0.
		pager.setPageMargin((int)
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
						getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (useExtraIndex) {
			Bundle extras = getIntent().getExtras();
			// -1 stands for no extra, which leaves the pager on its first page; otherwise it jumps
			// there without animation.
			int position = (extras != null) ? extras.getInt("index_position", -1) : -1;
			if (position != -1)
				pager.setCurrentItem(position, false);
		}

		// The banner is set up again in refreshAds with the same layout and placement.
		AdManager.setupBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// Items for disabled features are removed from the inflated menu; the share item is added
		// in code and always shown as an action.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}


			if (shareEnabled) {
				MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}


		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;

			case R.id.share:

				// Sharing always uses the page now on screen.
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;


			case R.id.captions:
				// The visible page is updated with its active controls; other live fragments get
				// the new state without them, and pages created later read captionState through
				// getItem.
				captionState = !captionState;
				int pos = pager.getCurrentItem();

				updateFragment(pos, captionState, true);
				for (int n = 0; n < pagerAdapter.getCount(); n++) {
					Fragment fragment = null;
					// Pages whose fragment was destroyed or collected have no entry or a cleared
					// reference, so they are skipped.
					WeakReference<Fragment> wr = pagerAdapter.fragments.get(n);
					if (wr != null) {
						fragment = wr.get();
					}
					PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
					if (n != pos && pvf != null) {
						pvf.updateCaption(captionState, false);
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Entries are told apart by group ID (1 for wallpaper, 3 for share) while every item ID is
		// 0, so onContextItemSelected switches on the group.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int pos = pager.getCurrentItem();
		if (pos == -1)
		{
			return super.onContextItemSelected(item);
		}
		switch(item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled) {
					setWallpaperWithPermission();
				}
				return true;

			// Group 2 is never added in onCreateContextMenu; it is consumed without any action.
			case 2:

				return true;

			case 3: // Share
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(pos);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	/**
	 * Sets the wallpaper at once when storage writing is already allowed; otherwise it shows a
	 * rationale dialog whose OK button requests the permission, or requests it directly. The grant
	 * comes back to onRequestPermissionsResult, which reads the current page again and continues
	 * with setAsWallpaper. Both dialog buttons use the same listener, but only the positive one
	 * acts.
	 */
	private void setWallpaperWithPermission() {
		permissionRequestCode = 2;

		if (ContextCompat
				.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				// Show an expanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				DialogInterface.OnClickListener oclListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery215595_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, oclListener)
							.setNegativeButton(android.R.string.cancel, oclListener)
						.create()
						.show();
			} else {

				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);


			}
		} else {
			int position = pager.getCurrentItem();
			setAsWallpaper(position);
		}
	}

	/**
	 * Builds an ACTION_SEND intent whose stream is a content URI made from the provider authority
	 * plus the asset path, and wraps it in a chooser; it returns null when the position has no
	 * asset path or sharing is off.
	 */
	private Intent createShareIntent(int pos)
	{

		Intent shareIntent = null;
		if (shareEnabled) {
			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetUrl = getAssetPath(pos);
				if (assetUrl == "") {
					shareIntent = null;
				} else {
					Uri uri = Uri.parse("content://com.mivorio.dev680484.app753993.provider.FileAssetProvider/" + assetUrl);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

				}
			}
		}
		if (shareIntent != null)
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		else
			return null;
	}

	/**
	 * Returns an empty string for a position outside the photo_files array or an empty entry;
	 * otherwise it prefixes the gallery's asset folder, so an entry "a.jpg" becomes
	 * "Gallery215595/gallery_753993_680484_215595/a.jpg".
	 */
	private String getAssetPath(int position)
	{
		String assetUrl = "";
		String[] files = getResources().getStringArray(R.array.Gallery215595_photo_files);
		if (position >= 0 && position < files.length)
		{
			if (!"".equals(files[position]))
			{
				assetUrl = "Gallery215595/gallery_753993_680484_215595/" + files[position];
			}
		}
		return assetUrl;
	}

	/**
	 * From API 9, or when WallpaperCompat.prefersChooser() is true, the photo is exported,
	 * registered in the media store and sent with ACTION_ATTACH_DATA through a chooser so the user
	 * picks the app that sets it. If no activity can take that intent, WallpaperCompat's fallback
	 * runs, or the asset is streamed straight into WallpaperManager. Older versions always use the
	 * direct write.
	 */
	private void setAsWallpaper(int position)
	{
		Uri fileUri;
		String assetUrl;
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser()) {
				assetUrl = getAssetPath(position);
				if (assetUrl != "") {
					fileUri = exportImage(position, wallpaperEnabled);
					File imageFile = new File(fileUri.getPath());
					String imagePath = imageFile.getAbsolutePath();
					// Find the exported image in the media store, or add it there
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
					if (cursor != null && cursor.moveToFirst()) {
						int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
						fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put("_data", imagePath);
						// A new row is inserted only when the file really exists, since
						// exportImage can return a Uri for a failed copy.
						fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else {
						fileUri = null;
					}
					if (cursor != null) {
						cursor.close();
					}
					String mimeType = "image/*";
					if (wallpaperEnabled && fileUri != null) {
						Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setIntent.setDataAndType(fileUri, mimeType);
						setIntent.putExtra("mimeType", mimeType);
						// Lets the chosen app read and write the content URI without holding a
						// storage permission of its own.
						setIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

						Intent chooser = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(chooser);

						} catch (ActivityNotFoundException e) {
							if (WallpaperCompat.hasFallback()) {
								WallpaperCompat.setWithFallback(this);
							} else {
								try {
									if (assetUrl != "") {
										try {
											// Set before the write so the wallpaper-changed
											// broadcast it triggers shows the success toast.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(assetUrl);
											WallpaperManager wpm = WallpaperManager.getInstance(this);
											try {
												wpm.setStream(is);
											} finally {
												is.close();
											}
										} catch (IOException ioe) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									// ignored
								}
							}
						}

					}
				}
			} else {
				assetUrl = getAssetPath(position);
				if (assetUrl != "") {
					try {
						// Same direct write as the fallback above: the flag goes up first and is
						// cleared again if the asset cannot be read or written.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetUrl);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(is);
						} finally {
							is.close();
						}

					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Saved under the same key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The platform calls this after onCreate, so it sets the value onCreate already read
			// from the same bundle.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected final int getThemeStyle()
	{
		// Maps each unpinned detail style to its pinned counterpart and leaves any other style
		// unchanged.
		int result = super.getThemeStyle();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (result == R.style.DetailOverrides_UnpinnedNoImage)
		{
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		AdManager.setupBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While a drag is in progress, the page at position and the one to its right are both
		// partly visible, so both get the caption state.
		updateFragment(position, captionState, false);
		updateFragment(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.currentView = null;
		updateFragment(position, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	protected final String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected final boolean isAccessAllowed()	{
		// Delegates the decision to the shared checker with the argument "none".
		return accessChecker.check(this, "none");
	}

	@Override
	protected final void setContentLayout()	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final boolean isDetailScreen()
	{
		return true;
	}

	@Override
	public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery215595_activity_title);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Runs the wallpaper step that setWallpaperWithPermission deferred, using the
					// page that is current when the result arrives.
					int position = pager.getCurrentItem();
					setAsWallpaper(position);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Only reacts while wallpaperPending is set, so wallpaper changes made through the chooser
	 * path or by other apps show no toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Pages are counted from the photo_files array, and getItem reads the titles and captions
	 * arrays at the same index, so those arrays must be at least as long. The fragments map holds
	 * weak references keyed by position, replaced in instantiateItem and cleared in destroyItem;
	 * entries are never removed, so it can hold cleared references.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> wr = fragments.get(position);
			if (wr != null)
			{
				// Clearing the reference lets the caption loop in onOptionsItemSelected skip a
				// page whose fragment the pager has destroyed.
				wr.clear();
			}
		}


		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery215595_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null)
			{
				String[] images = res.getStringArray(R.array.Gallery215595_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery215595_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery215595_photo_captions);
				if (images != null && titles != null && captions != null)
				{
					String imageFile = "Gallery215595/gallery_753993_680484_215595/" + images[position];
					String photoTitle = titles[position];
					String photoCaption = captions[position];
					return PhotoViewerFragment.newInstance(imageFile, photoTitle, photoCaption, captionState, imageLoader);
				}
				return null;
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null)
			{
				PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;

				// Any earlier reference for this position is cleared before it is replaced by the
				// current fragment.
				WeakReference<Fragment> wr = fragments.get(position);
				if (wr != null)
				{
					wr.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(photoFragment));
			}
			return fragment;
		}
	}
}
