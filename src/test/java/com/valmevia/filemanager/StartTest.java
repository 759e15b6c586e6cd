/*
 * Checks the first screen the app shows: how the storage root is listed, the permission request
 * with its two outcomes, and the thumbnails that AsyncTasks load for images and videos, each read
 * from the row's views.
 */
package com.valmevia.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void listsStorageFoldersFirstWithoutDottedNames() throws Exception {
		storage("sd", "b.txt", "A/", ".x", "c/", ".d/");
		start(true);
		// The folders A and c come first, in an order not checked here, then b.txt; .x and .d are
		// left out.
		assertEquals(new HashSet<String>(Arrays.asList("A", "c")), new HashSet<String>(rows().subList(0, 2)));
		assertEquals(Arrays.asList("b.txt"), rows().subList(2, 3));
		// A row's label is the entry's name, a newline, then its folder's path.
		assertEquals("b.txt\n" + root, ((TextView) row("b.txt").findViewById(R.id.grid_item_label)).getText().toString());
		assertEquals(R.drawable.ic_folder, shadowOf(image("A").getDrawable()).getCreatedFromResId());
		assertNotNull(((Toolbar) app.findViewById(R.id.toolbar)).getNavigationIcon());
		assertTrue(optionsMenu().findItem(R.id.item_search).isVisible());
		// An empty root lists no rows.
		storage("empty");
		start(true);
		assertEquals(Arrays.asList(), rows());
	}

	@Test
	public void asksForStoragePermissionThenRestartsOrCloses() throws Exception {
		storage("sd", "a.txt");
		start(false);
		String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
		// Without the permission, the app asks for WRITE_EXTERNAL_STORAGE and nothing else.
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
		app.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		// When the permission is granted, the app starts SplashActivity again.
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_DENIED });
		// When the permission is denied, the app shows a toast and finishes.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permissions must be allowed"));
		assertTrue(app.isFinishing());
	}

	@Test
	public void imageAndVideoRowsShowThumbnailsElseTheirIcon() throws Exception {
		storage("sd", "clip.mp4", "bad.mp4");
		// photo.png is a real 40x20 PNG; clip.mp4 gets a frame registered with the shadow
		// retriever, and bad.mp4 gets none.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(root, "photo.png"));
		String clip = new File(root, "clip.mp4").getPath();
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "50");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "40");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
		ShadowMediaMetadataRetriever.addFrame(clip, 0, Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888));
		start(true);
		finishTasks();
		for (String name : new String[] { "photo.png", "clip.mp4" }) {
			Bitmap thumbnail = ((BitmapDrawable) image(name).getDrawable()).getBitmap();
			// Both thumbnails come out 72x72, whatever their source size (40x20 and 50x40).
			assertEquals(72, thumbnail.getWidth());
			assertEquals(72, thumbnail.getHeight());
		}
		// Only the video with a frame gets the videoIcon badge; bad.mp4 keeps the video drawable,
		// and its badge stays hidden.
		assertEquals(View.VISIBLE, row("clip.mp4").findViewById(R.id.videoIcon).getVisibility());
		assertEquals(R.drawable.video, shadowOf(image("bad.mp4").getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, row("bad.mp4").findViewById(R.id.videoIcon).getVisibility());
	}

	ImageView image(String name) {
		return row(name).findViewById(R.id.grid_item_image);
	}
}
