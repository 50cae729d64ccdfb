/*
 * Works as a launcher rather than a check. It loads feed files into FeedStandIn.DOCS, then builds
 * the chosen activity through setup and pumps the main looper so background loads can finish.
 * After that it prints the tree of shown views and renders the decor view to a PNG. The property
 * names and the output path are fixed here.
 */
package com.brirelia.kdrama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelia.kdrama.activity.FeedStandIn;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts MainActivity, or the activity named by -Dlaunch.activity,
 * prints its visible views and writes target/screen.png. Not part of the normal test run. The
 * older screens' feed requests go to the loopback feed stand-in, which serves the files under
 * -Dlaunch.feed=DIR by their path (DIR/feeds/api/... answers https://gdata.youtube.com/feeds/api/...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		FeedStandIn.start();
		String feed = System.getProperty("launch.feed");
		if (feed != null) {
			Path root = Paths.get(feed);
			// Each file is keyed by its path relative to the root, with a leading slash and
			// forward slashes even on Windows. For example, DIR/feeds/api/x becomes
			// "/feeds/api/x".
			try (Stream<Path> files = Files.walk(root)) {
				// Casting the method reference to Iterable lets a for-each loop walk the stream.
				// The try-with-resources then closes the directory walk.
				for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					FeedStandIn.DOCS.put("/" + root.relativize(file).toString().replace('\\', '/'), read(file));
				}
			}
		}
		String name = System.getProperty("launch.activity", MainActivity.class.getName());
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// let the screens' background loads post their results
		for (int i = 0; i < 20; i++) {
			// The real sleep gives background threads time to work. idleFor advances the paused
			// main looper by 20 ms, so the results they posted actually run. In total there are 20
			// rounds, about half a second of real time.
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		View decor = activity.getWindow().getDecorView();
		print(decor, "");
		// The bitmap takes the decor view's laid-out size, which setup has already measured.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8);
	}

	private static void print(View view, String indent) {
		// isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// A printed line looks like class name, then " #entryName", then " \"text\"". Each nesting
		// level adds two spaces of indent.
		String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(View view) {
		try {
			// An id with no resource entry makes getResourceEntryName throw a
			// Resources.NotFoundException, which is a RuntimeException. In that case the numeric
			// id is printed instead.
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException generated) {
			return String.valueOf(view.getId());
		}
	}
}
