/*
 * Builds MainActivity under Robolectric, prints the two counter and joke texts to standard output,
 * then renders the whole window into a bitmap and saves it as a PNG file.
 */
package com.telbedex.flachwitzenew;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device's launcher does, with Robolectric as its host: prints the joke
 * and the counter on the screen and writes a picture of it to target/screen.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// setup() runs create, start, resume and visible in order, so the layout is inflated,
		// measured and laid out before its texts and size are read.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(((TextView) activity.findViewById(R.id.joke_number)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.joke)).getText());

		View screen = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view; a zero width or height would make createBitmap
		// throw. NATIVE graphics mode makes draw() paint real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative path, resolved against the working directory; the target folder must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
