package com.valmevia.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Not a test: README's start command (mvn test -Dtest=StartApp -Dstorage=FOLDER). It does the
 * host's part: the device's storage is FOLDER and the user has allowed the storage permission.
 * The app starts through SplashActivity; the screen that comes up is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		File storage = new File(System.getProperty("storage", ".")).getAbsoluteFile();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ContentFragment app = Robolectric.buildActivity(ContentFragment.class,
				shadowOf(splash).getNextStartedActivity()).setup().visible().get();
		// The thumbnails load in AsyncTasks, one after another: wait for them, then for the screen.
		FutureTask<Void> thumbnails = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(thumbnails);
		thumbnails.get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = app.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/start.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + storage + ": " + png);
		for (String row : globleVarables.mobileValues)
			System.out.println("  " + row);
	}
}
