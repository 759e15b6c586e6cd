package com.valmevia.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app as its launcher does and drives it through its own views, menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File root;
	ContentFragment app;

	/** Makes the storage folder under the given path with the given entries (names ending in / are folders). */
	void storage(String path, String... names) throws IOException {
		root = new File(tmp.getRoot(), path);
		root.mkdirs();
		for (String name : names)
			make(name);
	}

	File make(String name) throws IOException {
		File f = new File(root, name);
		if (name.endsWith("/"))
			f.mkdirs();
		else {
			f.getParentFile().mkdirs();
			try (FileWriter w = new FileWriter(f)) {
				w.write(name);
			}
		}
		return f;
	}

	/** Launches SplashActivity, then the activity it starts, on the storage folder. */
	ContentFragment start(boolean granted) {
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (granted)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		globleVarables.list.clear();
		globleVarables.selectall = false;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		app = Robolectric.buildActivity(ContentFragment.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		idle();
		return app;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the AsyncTasks queued so far (they run one after another), then for their results. */
	static void finishTasks() throws Exception {
		waitForTasks();
		idle();
	}

	static void waitForTasks() throws Exception {
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get();
	}

	/** Holds the AsyncTasks queued after this until the latch it returns is counted down. */
	static CountDownLatch holdTasks() {
		CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		return hold;
	}

	ListView list() {
		return app.findViewById(R.id.list1);
	}

	/** Names of the rows listed, in order. */
	List<String> rows() {
		Adapter adapter = list().getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(new File(globleVarables.rowPaths[i]).getName());
		return names;
	}

	View row(String name) {
		idle();
		ListView list = list();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.grid_item_labelHack)).getText().toString().endsWith("/" + name))
				return row;
		}
		throw new AssertionError("no row " + name + " in " + rows());
	}

	void tap(String name) {
		View row = row(name);
		list().performItemClick(row, list().getPositionForView(row), 0);
		idle();
	}

	/** Long-presses a row, then picks the context menu item with the given title. */
	void longPress(String name, int title) {
		row(name).performLongClick();
		AlertDialog menu = dialog();
		Adapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i).toString().equals(app.getString(title))) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		throw new AssertionError("no context menu item " + app.getString(title));
	}

	void option(int id) {
		optionsMenu().performIdentifierAction(id, 0);
		idle();
	}

	android.view.Menu optionsMenu() {
		return ((Toolbar) app.findViewById(R.id.toolbar)).getMenu();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types a name into the rename dialog shown and presses OK. */
	static void rename(String name) {
		((EditText) shadowOf(dialog()).getView()).setText(name);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
