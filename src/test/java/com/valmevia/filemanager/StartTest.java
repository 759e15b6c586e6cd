package com.valmevia.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void listsStorageFoldersFirstWithoutDottedNames() throws Exception {
		storage("sd", "b.txt", "A/", ".x", "c/", ".d/");
		start(true);
		assertEquals(new HashSet<String>(Arrays.asList("A", "c")), new HashSet<String>(rows().subList(0, 2)));
		assertEquals(Arrays.asList("b.txt"), rows().subList(2, 3));
		assertEquals("b.txt\n" + root, ((TextView) row("b.txt").findViewById(R.id.grid_item_label)).getText().toString());
		ImageView icon = row("A").findViewById(R.id.grid_item_image);
		assertEquals(R.drawable.ic_folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertNotNull(((Toolbar) app.findViewById(R.id.toolbar)).getNavigationIcon());
		assertTrue(optionsMenu().findItem(R.id.item_search).isVisible());
	}

	@Test
	public void asksForStoragePermissionThenRestartsOrCloses() throws Exception {
		storage("sd", "a.txt");
		start(false);
		String[] asked = shadowOf(app).getLastRequestedPermission().requestedPermissions;
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
		app.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		app.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permissions must be allowed"));
		assertTrue(app.isFinishing());
	}
}
