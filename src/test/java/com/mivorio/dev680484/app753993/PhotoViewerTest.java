package com.mivorio.dev680484.app753993;

import static com.mivorio.dev680484.app753993.GalleryIndexTest.idle;
import static com.mivorio.dev680484.app753993.GalleryIndexTest.longPressAndChoose;
import static com.mivorio.dev680484.app753993.GalleryIndexTest.startedChooserTarget;
import static com.mivorio.dev680484.app753993.GalleryIndexTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private ActivityController<Gallery215595_Content> controller;

    @Before
    public void openAtThirdPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery215595_Content.class).putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery215595_Content.class, intent).setup();
        idle();
    }

    private View currentPage() {
        Gallery215595_Content activity = controller.get();
        return activity.pagerAdapter.fragments.get(activity.pager.getCurrentItem()).get().getView();
    }

    private String text(int id) {
        return ((TextView) currentPage().findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowPhotoTitleAndCaption() throws Exception {
        assertEquals("Sky", text(R.id.title));
        assertEquals("A clear blue sky over the hills.", text(R.id.caption));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) currentPage().findViewById(R.id.photo)).getDrawable() != null;
            }
        });

        controller.get().pager.setCurrentItem(1);
        idle();
        assertEquals("Meadow", text(R.id.title));
        assertEquals("A green meadow after the rain.", text(R.id.caption));
    }

    @Test
    public void captionsToggleHidesCaptionsAndSurvivesRotation() {
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        idle();
        assertEquals(View.GONE, currentPage().findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, currentPage().findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, controller.get().pagerAdapter.fragments.get(1).get().getView().findViewById(R.id.caption).getVisibility());

        controller.recreate();
        idle();
        assertEquals(View.GONE, currentPage().findViewById(R.id.caption).getVisibility());
        controller.get().pager.setCurrentItem(0);
        idle();
        assertEquals(View.GONE, currentPage().findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void optionsMenuSharesAndSetsTheCurrentPhoto() {
        Gallery215595_Content activity = controller.get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.captions));

        activity.onOptionsItemSelected(menu.findItem(R.id.share));
        Uri stream = startedChooserTarget(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("/spring_3.jpg"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
        startedChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
        assertTrue(GalleryIndexTest.wallpaperCopy("wallpaper.jpg").exists());
    }

    @Test
    public void wallpaperExplainsBeforeAskingForStorage() {
        Gallery215595_Content activity = controller.get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        startedChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void longPressOnPageOffersWallpaperAndShare() {
        Gallery215595_Content activity = controller.get();
        View photo = currentPage().findViewById(R.id.photo);
        longPressAndChoose(photo, "Share");
        startedChooserTarget(activity, Intent.ACTION_SEND);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndChoose(photo, "Set as wallpaper");
        startedChooserTarget(activity, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void runsInPinnedThemeWithUpToTheIndex() {
        Gallery215595_Content activity = controller.get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeStyle());
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Robolectric does not carry out navigateUpTo itself: the up item is handled, toward the index.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(Gallery215595.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
