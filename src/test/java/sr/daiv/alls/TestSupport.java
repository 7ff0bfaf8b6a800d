/*
 * Test helpers for Robolectric tests. resetStatics writes back the static fields of app and ad
 * classes through reflection, so a test does not see values left by an earlier test. The view
 * helpers search a view tree depth first by type or by text, read a TextView by id, or replay a
 * rightward drag on one list row. set and get find fields by name, so a renamed field fails only
 * at run time.
 */
package sr.daiv.alls;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsmogo.interstitial.AdsMogoInterstitialManager;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import sr.daiv.alls.activity.SquareActivity;
import sr.daiv.alls.activity.TestCenterActivity;
import sr.daiv.alls.fr.AppConfig;
import sr.daiv.alls.fr.BaseFragmentActivity;
import sr.daiv.alls.fr.Constants;
import sr.daiv.alls.util.AudioPlayer;

/** Helpers of the tests. */
public class TestSupport {

	/** Statics outlive a test in Robolectric's sandbox: puts them back as a new process has them. */
	public static void resetStatics() {
		try {
			resetFields();
		} catch (Exception e) {
			// Wrapping the checked exception lets @Before methods call this without a throws
			// clause; a field that no longer exists shows up here as NoSuchFieldException inside
			// the IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	private static void resetFields() throws Exception {
		set(AudioPlayer.class, "instance", null);
		set(SquareActivity.class, "currentSid", 0);
		set(SquareActivity.class, "refreshCount", 0);
		set(SquareActivity.class, "exitPending", false);
		set(BaseFragmentActivity.class, "lastSid", 0);
		set(TestCenterActivity.class, "showCollect", false);
		set(TestCenterActivity.class, "menu", null);
		// These fields are visible from this class and are written directly, unlike the ones
		// above, which are reached by reflection.
		SquareActivity.promptCount = 0;
		AppConfig.promoting = false;
		AppConfig.adLevel = 1;
		Constants.displayMode = 0;
		((Map<?, ?>) get(AdsMogoInterstitialManager.shareInstance(), "interstitials")).clear();
	}

	public static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The null target works only for static fields; an instance field name would make
		// Field.set throw NullPointerException.
		field.set(null, value);
	}

	public static Object get(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field inherited from a
		// superclass is not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The first view of that type under root, depth first. */
	public static <T extends View> T first(View root, Class<T> type) {
		// The root itself is tested first, and each child's whole subtree is searched before its
		// next sibling.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown view under root whose text is that text. */
	public static View withText(View root, String text) {
		// Button and EditText are TextViews, so they match too; the whole text must be equal, not
		// just contain the given string.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View withText(Activity activity, String text) {
		// Searching from the decor view covers the activity's whole window, but not views in other
		// windows such as dialogs.
		return withText(activity.getWindow().getDecorView(), text);
	}

	public static String text(Activity activity, int id) {
		// This throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags the row at that position of a laid-out list to the right, as a finger would. */
	public static void swipeRight(ViewGroup list, int position) {
		// Running pending main-looper tasks first makes sure the list has laid out its rows, so
		// getChildAt finds them.
		shadowOf(Looper.getMainLooper()).idle();
		// position counts the child views currently laid out, so it matches the adapter position
		// only while the list is not scrolled.
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// x goes from 10 to 300 px while y stays at the middle of the row. The last x is repeated
		// so that UP lands where the drag ended. For example, a row with top 100 and height 60
		// gives y = 130.
		float[] xs = { 10, 40, 120, 300, 300 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			// All events share the down time t and are 10 ms apart. Their coordinates are relative
			// to the list, because they are sent to it directly.
			MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
