package com.valmevia.filemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: README's start command (mvn test -Dtest=StartApp -Dstorage=FOLDER). It does the
 * host's part: the device's storage is FOLDER and the user has allowed the storage permission.
 * The app starts through SplashActivity; the screen that comes up is written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		root = new File(System.getProperty("storage", ".")).getAbsoluteFile();
		start(true);
		// The thumbnails load in AsyncTasks: wait for them, then for the screen.
		finishTasks();

		View screen = app.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/start.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + root + ": " + png);
		for (String row : globleVarables.rowPaths)
			System.out.println("  " + row);
	}
}
