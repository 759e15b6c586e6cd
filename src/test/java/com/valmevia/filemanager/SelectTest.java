/*
 * Checks selection mode and the bulk copy, move and delete options. Selected paths live in
 * globleVarables.list, which the tests read directly; start clears it and resets selectall before
 * each launch. For bulk copy and move, the option is picked with a selection, a target folder is
 * tapped, then the paste or cancel button is pressed, and the job runs as an AsyncTask.
 */
package com.valmevia.filemanager;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SelectTest extends AppTestBase {

	CheckBox box(String name) {
		return row(name).findViewById(R.id.checkBox1);
	}

	void check(String... names) {
		// Select makes the checkboxes appear; clicking a box toggles its path in the list.
		option(R.id.item_select);
		for (String name : names)
			box(name).performClick();
	}

	String path(String name) {
		return new File(root, name).getPath();
	}

	@Test
	public void selectShowsCheckboxesAndTheBulkActions() throws Exception {
		storage("sd", "a.txt", "b.txt");
		start(true);
		assertEquals(View.GONE, box("a.txt").getVisibility());
		// a.txt is clicked twice and ends unselected, so only b.txt's path remains.
		check("a.txt", "b.txt", "a.txt");
		assertEquals(View.VISIBLE, box("a.txt").getVisibility());
		assertEquals(Arrays.asList(path("b.txt")), globleVarables.list);
		// A row drawn again shows its box as the list has it.
		((BaseAdapter) list().getAdapter()).notifyDataSetChanged();
		assertTrue(box("b.txt").isChecked() && !box("a.txt").isChecked());
		// A selection also makes copy, move and delete visible in the options menu.
		for (int id : new int[] { R.id.item_copy, R.id.item_move, R.id.item_delete })
			assertTrue(optionsMenu().findItem(id).isVisible());
	}

	@Test
	public void selectAllChecksEveryRowOnceAndUncheckingTakesItOut() throws Exception {
		storage("sd", "A/", "b.txt");
		start(true);
		// Select all, from the context menu, puts each row's path in the list exactly once.
		longPress("b.txt", R.string.selectAll);
		// The rows are drawn again, as a scroll or a layout pass does.
		((BaseAdapter) list().getAdapter()).notifyDataSetChanged();
		assertTrue(box("A").isChecked() && box("b.txt").isChecked());
		// The list is sorted because the order of adding is not part of the check.
		globleVarables.list.sort(null);
		assertEquals(Arrays.asList(path("A"), path("b.txt")), globleVarables.list);
		assertTrue(optionsMenu().findItem(R.id.item_copy).isVisible());
		// Unchecking a box removes its path, leaving only A.
		box("b.txt").performClick();
		assertEquals(Arrays.asList(path("A")), globleVarables.list);
	}

	@Test
	public void bulkCopyCopiesIntoTheFolderShownAndSkipsTakenNames() throws Exception {
		storage("sd", "a.txt", "D/x.txt", "T/a.txt");
		Files.writeString(new File(root, "T/a.txt").toPath(), "old");
		start(true);
		option(R.id.item_copy);
		// With nothing selected, copy only shows a toast.
		assertEquals(app.getString(R.string.selectItemToCopy), ShadowToast.getTextOfLatestToast());
		check("a.txt", "D");
		option(R.id.item_copy);
		// Tapping a folder after the option browses into it, ahead of the paste.
		tap("T");
		app.findViewById(R.id.pasteBtn).performClick();
		finishTasks();
		assertEquals("D/x.txt", Files.readString(new File(root, "T/D/x.txt").toPath()));
		// T/a.txt already existed, so it is skipped and keeps "old"; a toast reports the skipped
		// files, and the sources stay in place.
		assertEquals("old", Files.readString(new File(root, "T/a.txt").toPath()));
		assertTrue(new File(root, "D/x.txt").exists());
		assertEquals(app.getString(R.string.filesSkiped), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bulkMoveMovesIntoTheFolderShownUnlessCancelled() throws Exception {
		storage("sd", "a.txt", "D/x.txt", "T/");
		start(true);
		option(R.id.item_move);
		assertEquals(app.getString(R.string.selectItemToMove), ShadowToast.getTextOfLatestToast());
		check("a.txt");
		option(R.id.item_move);
		tap("T");
		app.findViewById(R.id.cancelBtn).performClick();
		// Cancel drops the whole selection and moves nothing.
		assertTrue(new File(root, "a.txt").exists() && globleVarables.list.isEmpty());
		// Back returns to the root so that a.txt and D can be checked again.
		app.onBackPressed();
		check("a.txt", "D");
		option(R.id.item_move);
		tap("T");
		app.findViewById(R.id.pasteBtn).performClick();
		finishTasks();
		assertTrue(new File(root, "T/a.txt").exists() && new File(root, "T/D/x.txt").exists());
		// After the move, both sources are gone.
		assertFalse(new File(root, "a.txt").exists() || new File(root, "D").exists());
	}

	@Test
	public void cancellingABulkCopyOrMoveUndoesOnlyWhatItDid() throws Exception {
		storage("sd", "a.txt", "D/x.txt", "T/a.txt");
		Files.writeString(new File(root, "T/a.txt").toPath(), "old");
		start(true);
		// The same steps run for copy, then for move; after each pass, back returns to the root.
		for (int action : new int[] { R.id.item_copy, R.id.item_move }) {
			check("a.txt", "D");
			option(action);
			tap("T");
			// Cancel is pressed while the job waits its turn; it takes effect once the job has run.
			CountDownLatch hold = holdTasks();
			app.findViewById(R.id.pasteBtn).performClick();
			dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			hold.countDown();
			finishTasks();
			// Undo reverses only what the job did: the skipped T/a.txt keeps "old", a.txt and D
			// are back in place, and T/D is gone.
			assertEquals("old", Files.readString(new File(root, "T/a.txt").toPath()));
			assertEquals("a.txt", Files.readString(new File(root, "a.txt").toPath()));
			assertEquals("D/x.txt", Files.readString(new File(root, "D/x.txt").toPath()));
			assertFalse(new File(root, "T/D").exists());
			app.onBackPressed();
		}
	}

	@Test
	public void bulkDeleteRemovesTheSelectionUnlessCancelled() throws Exception {
		storage("sd", "a.txt", "D/x.txt");
		start(true);
		option(R.id.item_delete);
		// With nothing selected, delete only shows a toast.
		assertEquals(app.getString(R.string.selectItemToDelete), ShadowToast.getTextOfLatestToast());
		check("D");
		option(R.id.item_delete);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Negative keeps D and its contents.
		assertTrue(new File(root, "D/x.txt").exists());
		check("a.txt");
		option(R.id.item_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(root, "a.txt").exists());
		// Only D is left.
		assertEquals(Arrays.asList("D"), rows());
	}
}
