/*
 * Drives browsing end to end through AppTestBase. Each test builds a storage folder and starts the
 * app with permission granted. It then taps rows, presses back, picks drawer or options entries or
 * runs a search. Finally it checks the rows listed, globleVarables.StrPath, the saved preferences
 * or the intents started. The search helper depends on the state shared in globleVarables: Search
 * lists globleVarables.searchArray, and a pick reaches ContentFragment only through
 * globleVarables.StrPath.
 */
package com.valmevia.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTestBase {

	@Test
	public void tappingAFolderListsItAndRemembersIt() throws Exception {
		storage("sd", "A/x.txt", "b.txt");
		start(true);
		tap("A");
		assertEquals(Arrays.asList("x.txt"), rows());
		// The folder tapped is saved under the DIR_PATH key of the default shared preferences; the
		// empty default makes the check fail if nothing was stored.
		assertEquals(new File(root, "A").getPath(),
				PreferenceManager.getDefaultSharedPreferences(app).getString("DIR_PATH", ""));
	}

	@Test
	public void tappingAFileViewsItWithItsTypeButNotAnArchive() throws Exception {
		storage("sd", "doc.pdf", "a.zip");
		start(true);
		tap("doc.pdf");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(root, "doc.pdf")), view.getData());
		assertEquals("application/pdf", view.getType());
		// An archive is not opened: no activity starts, and a toast asks to unzip it first.
		tap("a.zip");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.unzipToOpen), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backStepsUpToTheRootThenAsksToRateOrExit() throws Exception {
		storage("sd", "A/B/c.txt", "d.txt");
		start(true);
		tap("A");
		tap("B");
		// From A/B, back lists A, whose only entry is B; a second back lists the root, with the
		// folder A ahead of the file d.txt.
		app.onBackPressed();
		assertEquals(Arrays.asList("B"), rows());
		app.onBackPressed();
		assertEquals(Arrays.asList("A", "d.txt"), rows());
		// At the root, back brings up a dialog whose positive button starts a market: URI.
		app.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
		app.onBackPressed();
		// With checkActivities(true), Robolectric starts only intents that an installed activity
		// resolves, so the market intent now has no taker and a toast appears instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle"));
		app.onBackPressed();
		// Negative on the same dialog finishes the activity.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.isFinishing());
	}

	@Test
	public void drawerHomeAndSdCardOpenTheirRootAndEmailAndPrivacyStartOthers() throws Exception {
		// The storage path contains mnt, which is what sends the SD card entry to /mnt (see
		// mountRoot).
		storage("mnt/sd", "A/x.txt");
		start(true);
		tap("A");
		NavigationView drawer = app.findViewById(R.id.nav_view);
		// Home lists the storage root and sets StrPath back to it, leaving folder A.
		drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
		assertEquals(Arrays.asList("A"), rows());
		assertEquals(root.getPath(), globleVarables.StrPath);
		drawer.getMenu().performIdentifierAction(R.id.sdcard, 0);
		assertEquals(mountRoot(), rows());
		assertEquals(new File("/mnt"), new File(globleVarables.StrPath));
		// Email goes out wrapped in a chooser; the send intent is the chooser's EXTRA_INTENT.
		drawer.getMenu().performIdentifierAction(R.id.email, 0);
		Intent email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// Privacy opens an http link.
		drawer.getMenu().performIdentifierAction(R.id.privacy, 0);
		assertEquals("http", shadowOf(app).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void optionsHomeAndSdCardListAndOpenTheirRoot() throws Exception {
		storage("mnt/sd", "A/x.txt");
		start(true);
		tap("A");
		// Home's rows are not read directly: New folder lands in the root, beside A, which shows
		// that home went to the root.
		option(R.id.item_home);
		option(R.id.item_folder);
		assertEquals(Arrays.asList("A", "New folder"), rows());
		option(R.id.item_sdcard);
		assertEquals(mountRoot(), rows());
		assertEquals(new File("/mnt"), new File(globleVarables.StrPath));
	}

	@Test
	public void searchListsExactMatchesThenTheMatchFolder() throws Exception {
		storage("sd", "A/B/notes.txt", "c.txt");
		start(true);
		// Matching ignores case ("NOTES.TXT" finds notes.txt), and picking the match lists the
		// folder that holds it, A/B.
		assertEquals(Arrays.asList("notes.txt"), search("NOTES.TXT", true));
		assertEquals(Arrays.asList("notes.txt"), rows());
		// A partial name finds nothing, and going back leaves the listed folder as it was.
		assertEquals(Arrays.asList(), search("notes", false));
		assertEquals(Arrays.asList("notes.txt"), rows());
		// Folders are matched too: "a" finds A.
		assertEquals(Arrays.asList("A"), search("a", false));
		// A root without folders is indexed whole.
		storage("sd2", "a.txt", "b.txt");
		start(true);
		// b.txt is found in the root folder itself.
		assertEquals(Arrays.asList("b.txt"), search("b.txt", false));
	}

	/** Searches for the name; on the Search screen, picks the first match or goes back. */
	List<String> search(String name, boolean pick) {
		// The search option opens the same name dialog that rename() fills; OK asks to start
		// Search for a result.
		option(R.id.item_search);
		rename(name);
		Intent intent = shadowOf(app).getNextStartedActivityForResult().intent;
		// Robolectric does not launch the requested activity, so Search is built from the intent
		// the app passed.
		Search screen = Robolectric.buildActivity(Search.class, intent).setup().get();
		// Search sets a bare ListView as its content, so the ListView is the content frame's first
		// child.
		ListView matches = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < matches.getCount(); i++)
			names.add(new File(globleVarables.searchArray[i]).getName());
		if (pick)
			matches.performItemClick(matches.getChildAt(0), 0, 0);
		else
			screen.onBackPressed();
		// Both a pick and back must finish Search.
		assertTrue(screen.isFinishing());
		// The result delivered is RESULT_CANCELED whichever way Search ended, so a pick can reach
		// ContentFragment only through globleVarables.StrPath.
		shadowOf(app).receiveResult(intent, Activity.RESULT_CANCELED, null);
		return names;
	}

	/** The storage path holds "mnt", so SD card lists /mnt/: its entries, folders first, dotted names left out. */
	static List<String> mountRoot() {
		List<String> folders = new ArrayList<String>(), files = new ArrayList<String>();
		for (File f : new File("/mnt/").listFiles())
			if (!f.getName().startsWith("."))
				(f.isDirectory() ? folders : files).add(f.getName());
		// Folders go ahead of files; within each group the order is the order listFiles returns.
		folders.addAll(files);
		return folders;
	}
}
