package com.meldevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part. Starts the backend stand-in, launches the
 * manifest's launcher activity, lets each screen run, starts each activity that the app asks for
 * as the system would, and saves a screenshot of each screen to target/screens/ with its visible
 * texts printed. Where a screen waits for the user (the guide's pages), it pages to the end and
 * taps, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	private static final int MAX_SCREENS = 8;

	@Test
	public void start() throws Exception {
		TestBackend.get();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			next = waitForNext(app, 4000);
			show(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
			if (next == null) {
				next = tapThroughPager(activity, app);
			}
		}
	}

	/** Runs the main looper while the app's threads and requests work, until it asks for a screen. */
	static Intent waitForNext(Application app, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				shadowOf(Looper.getMainLooper()).idle();
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static Intent tapThroughPager(Activity activity, Application app) throws InterruptedException {
		View root = activity.getWindow().getDecorView();
		ViewPager pager = find(root, ViewPager.class);
		// only a pager that fills the screen (the guide), not a banner
		if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0
				|| pager.getHeight() < root.getHeight() / 2) {
			return null;
		}
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		return waitForNext(app, 1000);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Saves the screen as a PNG and prints its visible texts. */
	static void show(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		int width = root.getWidth() > 0 ? root.getWidth() : 1080;
		int height = root.getHeight() > 0 ? root.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("== " + activity.getClass().getName() + " -> " + file.getPath());
		for (String text : texts) {
			System.out.println("   " + text);
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
