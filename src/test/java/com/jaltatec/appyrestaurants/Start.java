/*
 * Prints what the Home screen shows once its data has arrived, and saves a picture of the window.
 * It waits for HomeFragment, then for Preferences to hold a currency, then idles so the views take
 * up the stored values. It then logs the business name, whether each of the four action buttons is
 * enabled, the booking flag and the social links. Finally it draws the decor view into a bitmap
 * and writes that bitmap as a PNG.
 */
package com.jaltatec.appyrestaurants;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaltatec.appyrestaurants.fragments.HomeFragment;
import com.jaltatec.appyrestaurants.preferences.Preferences;
import com.seltatec.stylebys.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: Robolectric is the host. Launches MainActivity against the backend
 * stand-in, waits for Home's data, prints what Home shows and saves target/home.png.
 * Run with: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		launch();
		waitForFragment(HomeFragment.class);
		// An empty currency means Home's data has not been stored yet, so the buttons and
		// preferences are read only after a currency is set.
		waitFor(() -> !Preferences.getCurrency(activity).isEmpty());
		idle();

		System.out.println("Business: " + Preferences.getBusinessName(activity));
		int[] buttons = {R.id.buttonCall, R.id.buttonEmail, R.id.buttonMap, R.id.buttonBookTable};
		for (int id : buttons) {
			System.out.println(activity.getResources().getResourceEntryName(id)
					+ (activity.findViewById(id).isEnabled() ? ": enabled" : ": disabled"));
		}
		// The flag counts as on when the stored string contains a 1 anywhere in it.
		System.out.println("Book table / take away: " + (Preferences.getBookTable(activity).contains("1") ? "on" : "off"));
		System.out.println("Twitter: " + Preferences.getUrlTwitter(activity));
		System.out.println("Facebook: " + Preferences.getUrlFacebook(activity));
		System.out.println("Instagram: " + Preferences.getUrlInstagram(activity));

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so this must follow layout. NATIVE
		// graphics mode makes the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		// try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}
}
