/*
 * Checks single-item copy and move. A row is marked from its long-press menu, the target folder is
 * tapped, and the paste button runs the job as an AsyncTask, so each check of the disk comes after
 * finishTasks. Two tests hold or stall the serial queue so that Cancel is pressed while the job is
 * pending or running.
 */
package com.valmevia.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasteTest extends AppTestBase {

	void pasteIn(String folder) {
		tap(folder);
		// Paste targets the folder shown, which is the one just tapped.
		app.findViewById(R.id.pasteBtn).performClick();
	}

	@Test
	public void copyPastesIntoTheFolderShownAndAsksForAFreeNameOrNothing() throws Exception {
		storage("sd", "a.txt", "T/a.txt", "U/");
		start(true);
		longPress("a.txt", R.string.copy);
		pasteIn("U");
		finishTasks();
		assertEquals("a.txt", Files.readString(new File(root, "U/a.txt").toPath()));
		// Back returns to the root, where a.txt is listed again for the next copy.
		app.onBackPressed();
		longPress("a.txt", R.string.copy);
		pasteIn("T");
		// A name already taken in the target brings a toast and the name dialog; rename() answers
		// with a free name.
		assertEquals("a.txt" + app.getString(R.string.exists), ShadowToast.getTextOfLatestToast());
		rename("b.txt");
		finishTasks();
		assertEquals("a.txt", Files.readString(new File(root, "T/b.txt").toPath()));
		assertTrue(new File(root, "a.txt").exists());
		app.onBackPressed();
		longPress("a.txt", R.string.copy);
		pasteIn("T");
		press(DialogInterface.BUTTON_NEGATIVE);
		longPress("b.txt", R.string.zip);
		finishTasks();
		assertEquals("T/a.txt", Files.readString(new File(root, "T/a.txt").toPath()));
	}

	@Test
	public void aCopyThatFailsShowsTheError() throws Exception {
		storage("sd", "D/x.txt", "T/");
		// D/gone links to a path that does not exist, so copying D fails partway and an error
		// dialog follows.
		Files.createSymbolicLink(new File(root, "D/gone").toPath(), new File(root, "missing").toPath());
		start(true);
		longPress("D", R.string.copy);
		pasteIn("T");
		finishTasks();
		assertEquals(app.getString(R.string.error), shadowOf(dialog()).getTitle());
	}

	@Test
	public void movePastesIntoTheFolderShown() throws Exception {
		storage("sd", "a.txt", "D/x.txt", "T/");
		start(true);
		// A cancelled move of a folder brings it back whole.
		longPress("D", R.string.move);
		// The latch keeps the move waiting in the queue while Cancel is pressed; once released,
		// the move runs and is then undone.
		CountDownLatch hold = holdTasks();
		pasteIn("T");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		hold.countDown();
		finishTasks();
		assertEquals("D/x.txt", Files.readString(new File(root, "D/x.txt").toPath()));
		app.onBackPressed();
		longPress("a.txt", R.string.move);
		pasteIn("T");
		finishTasks();
		assertTrue(new File(root, "T/a.txt").exists());
		assertFalse(new File(root, "a.txt").exists());
	}

	@Test
	public void cancellingTheProgressUndoesTheCopyForGood() throws Exception {
		storage("sd", "D/x.txt", "T/");
		// The copy stops at D/pipe, a FIFO, until the test writes to it: Cancel comes mid-copy.
		File pipe = new File(root, "D/pipe");
		// mkfifo must exit with 0, so the test needs a host that provides it.
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		start(true);
		longPress("D", R.string.copy);
		pasteIn("T");
		// The copy has made T/D, so it is now blocked reading the pipe.
		while (!new File(root, "T/D").exists())
			Thread.sleep(10);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Writing to the pipe unblocks the copy, which then meets the cancel.
		Files.writeString(pipe.toPath(), "y");
		finishTasks();
		assertFalse(new File(root, "T/D").exists());
		assertTrue(new File(root, "D/x.txt").exists());
		pipe.delete();
		app.onBackPressed();
		longPress("D", R.string.zip);
		finishTasks();
		// A later job must not replay the cancelled copy.
		assertFalse("a later job redoes the copy", new File(root, "T/D").exists());
	}
}
