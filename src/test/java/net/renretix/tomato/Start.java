/*
 * Prints the visible view tree of a started activity. start() picks either the launcher intent or
 * an explicit component taken from the component system property, then builds and sets up that
 * activity. print() walks the decor view depth first, indenting two spaces per level and adding
 * the id name, text and content description where present.
 */
package net.renretix.tomato;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: starts an activity under Robolectric as a device does
 * (the manifest's launcher intent, or -Dcomponent=class for an explicit one) and prints the views
 * that its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Empty when the property is unset, which selects the launcher path.
		String component = System.getProperty("component", "");
		Intent intent = component.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.clock.tomato")
				: new Intent().setComponent(new ComponentName("net.clock.tomato", component));
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println("started " + intent);
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// A top byte of 0x7f marks ids from the app's own resources; framework ids are left
		// unnamed.
		if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		// Only non-empty text is printed, in quotes.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view.getContentDescription() != null) {
			line += " [" + view.getContentDescription() + "]";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
