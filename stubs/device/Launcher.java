/*
 * Runs as a JUnit test under Robolectric: main runs start, which seeds ringtones, resolves and
 * starts the launcher activity, idles the main looper so work posted during startup runs, then
 * prints the visible text and writes PNGs of the screen and of any dialog that is showing.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stand-in for Android starting the app: Robolectric is the device. It puts a few ringtones into
 * the device's media store, starts the launcher activity that the manifest names, prints what the
 * screen and any dialog on top show, and writes PNGs of them under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Registers the media store with a few ringtones, as a device has them. */
	public static void addRingtones(String... titles) {
		// Robolectric registers DeviceProvider for authority media, so these rows go into its
		// in-memory table instead of a device's media store.
		Robolectric.setupContentProvider(DeviceProvider.class, "media");
		Context context = RuntimeEnvironment.getApplication();
		for (String title : titles) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, title);
			values.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
			values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
			context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
		}
	}

	@Test
	public void start() throws Exception {
		addRingtones("Andromeda", "Bell Phone", "Chimes");
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		main.setClassName(context, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.create().start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen " + launcher.activityInfo.name + ":");
		print(activity.getWindow().getDecorView());
		write(activity.getWindow().getDecorView(), "screen.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog on top:");
			if (dialog instanceof AlertDialog) {
				System.out.println("  title: " + shadowOf((AlertDialog) dialog).getTitle());
				System.out.println("  message: " + shadowOf((AlertDialog) dialog).getMessage());
			}
			print(dialog.getWindow().getDecorView());
			write(dialog.getWindow().getDecorView(), "dialog.png");
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void write(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
