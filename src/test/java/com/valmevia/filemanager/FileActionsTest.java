/*
 * Checks the long-press actions and the options that create or unhide entries, each against the
 * files on disk under the temporary storage root. Zip and unzip run as AsyncTasks, so those tests
 * call finishTasks before reading the results. One test holds the serial queue with holdTasks to
 * show that extraction waits for that queue.
 */
package com.valmevia.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FileActionsTest extends AppTestBase {

	@Test
	public void newFolderTakesTheFirstFreeName() throws Exception {
		storage("sd", "a.txt");
		start(true);
		// Each new folder takes the first free name: New folder, then New folder(1), then New
		// folder(2). The rows are compared as sets, so their order is not checked.
		option(R.id.item_folder);
		option(R.id.item_folder);
		option(R.id.item_folder);
		assertEquals(new HashSet<String>(Arrays.asList("New folder", "New folder(1)", "New folder(2)", "a.txt")),
				new HashSet<String>(rows()));
		assertTrue(new File(root, "New folder(2)").isDirectory());
	}

	@Test
	public void showHiddenUnhidesAndListsDottedEntries() throws Exception {
		storage("sd", ".notes", "a.txt");
		start(true);
		// Show hidden renames .notes to notes on disk, so the entry is listed under its new name.
		option(R.id.item_show);
		assertTrue(rows().contains("notes"));
		assertTrue(new File(root, "notes").exists());
	}

	@Test
	public void hideDotsTheEntryAndLeavesItOut() throws Exception {
		storage("sd", "a.txt", "b.txt");
		start(true);
		// Hide renames a.txt to .a.txt, and dotted names are left out of the rows.
		longPress("a.txt", R.string.hide);
		assertTrue(new File(root, ".a.txt").exists());
		assertEquals(Arrays.asList("b.txt"), rows());
	}

	@Test
	public void renameAsksAgainWhileTheNameIsTaken() throws Exception {
		storage("sd", "a.txt", "b.txt");
		start(true);
		longPress("a.txt", R.string.rename);
		// A taken name shows a toast ending in the exists text and asks again, so the second
		// rename() types into a fresh dialog.
		rename("b.txt");
		assertEquals("b.txt" + app.getString(R.string.exists), ShadowToast.getTextOfLatestToast());
		rename("c.txt");
		assertFalse(new File(root, "a.txt").exists());
		// c.txt holds a.txt's content, the name that make wrote, so the file was renamed rather
		// than recreated.
		assertEquals("a.txt", Files.readString(new File(root, "c.txt").toPath()));
	}

	@Test
	public void deleteRemovesAFolderWithItsContentsUnlessCancelled() throws Exception {
		storage("sd", "A/B/x.txt", "c.txt");
		start(true);
		longPress("A", R.string.delete);
		// Negative leaves the whole tree in place; positive then removes A together with B and
		// x.txt.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(root, "A/B/x.txt").exists());
		longPress("A", R.string.delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(root, "A").exists());
		assertEquals(Arrays.asList("c.txt"), rows());
	}

	@Test
	public void detailShowsSizeDateAndCounts() throws Exception {
		storage("sd", "A/B/", "A/C/y");
		try (RandomAccessFile f = new RandomAccessFile(make("A/x"), "rw")) {
			f.setLength(1019); // with A/C/y's 5 bytes: 1024
		}
		start(true);
		// Both counts below are 2: A holds the folders B and C and the files x and C/y.
		longPress("A", R.string.detail);
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		long modified = new File(root, "A").lastModified();
		assertTrue(info, info.contains("1 KB"));
		// The date and time come from A's modification time, in dd/MM/yyyy and 12-hour hh:mm:ss
		// form.
		assertTrue(info, info.contains(new SimpleDateFormat("dd/MM/yyyy").format(modified)));
		assertTrue(info, info.contains(new SimpleDateFormat("hh:mm:ss").format(modified)));
		assertTrue(info, info.contains("Folders: 2 ,\tSize: 2"));
	}

	@Test
	public void zipWritesOneEntryForAFileAndOnePerFileInsideAFolder() throws Exception {
		storage("sd", "notes", "D/a.txt", "D/old/b.txt");
		start(true);
		longPress("notes", R.string.zip);
		finishTasks();
		// A single file becomes notes.zip with one entry of its bare name.
		assertEquals(Arrays.asList("notes"), entries(new File(root, "notes.zip")));
		longPress("D", R.string.zip);
		finishTasks();
		List<String> files = entries(new File(root, "D.zip"));
		files.sort(null);
		// Inside a folder, entries are named relative to it, with no D/ prefix and no entries for
		// folders.
		assertEquals(Arrays.asList("a.txt", "old/b.txt"), files);
		// D is moved aside, so the unzip below must recreate D from D.zip.
		new File(root, "D").renameTo(new File(root, "E"));
		longPress("D.zip", R.string.unzip);
		finishTasks();
		// The content D/old/b.txt is what make wrote, so the unzip restored the original file.
		assertEquals("D/old/b.txt", Files.readString(new File(root, "D/old/b.txt").toPath()));
	}

	static List<String> entries(File zip) throws Exception {
		List<String> names = new ArrayList<String>();
		try (ZipFile z = new ZipFile(zip)) {
			// Names are collected in the archive's entry order.
			z.stream().forEach(e -> names.add(e.getName()));
		}
		return names;
	}

	@Test
	public void unzipExtractsIntoAFolderNamedAfterTheArchive() throws Exception {
		storage("sd");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")))) {
			// docs/ is a directory entry with no data; docs/y.txt is a file under it.
			for (String name : new String[] { "x.txt", "README", "docs/", "docs/y.txt" }) {
				z.putNextEntry(new ZipEntry(name));
				if (!name.endsWith("/"))
					z.write(name.getBytes());
			}
		}
		start(true);
		// While the background queue is held, nothing may be extracted on the UI thread.
		CountDownLatch hold = holdTasks();
		longPress("pack.zip", R.string.unzip);
		// This is read before the latch is released: if extraction ran on the UI thread inside
		// longPress, the file would already exist.
		boolean extractedOnUiThread = new File(root, "pack/x.txt").exists();
		hold.countDown();
		assertFalse(extractedOnUiThread);
		finishTasks();
		// Each entry is extracted under pack/, named after pack.zip, and the directory entry comes
		// back as the folder docs.
		assertEquals("x.txt", Files.readString(new File(root, "pack/x.txt").toPath()));
		assertEquals("README", Files.readString(new File(root, "pack/README").toPath()));
		assertEquals("docs/y.txt", Files.readString(new File(root, "pack/docs/y.txt").toPath()));
	}

	@Test
	public void sendHandsTheFileToAChooser() throws Exception {
		storage("sd", "a.txt");
		start(true);
		longPress("a.txt", R.string.send);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The file is passed as a file: URI in EXTRA_STREAM.
		assertEquals(Uri.fromFile(new File(root, "a.txt")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
