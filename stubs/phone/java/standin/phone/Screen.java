// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Screen reads the windows of the app the way a user sees them: lists them, prints them, finds views on
// them, touches them with MotionEvents and draws them into a picture.
package standin.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;

final class Screen {
	private Screen() {
	}

	/** The windows of this activity from the top one down: dialogs and popups first, the activity's own last. */
	static List<View> windows(Activity a) {
		View decor = a.getWindow().peekDecorView();
		List<View> out = new ArrayList<View>();
		Object global = ReflectionHelpers.callStaticMethod(classOf("android.view.WindowManagerGlobal"), "getInstance");
		List<View> roots = new ArrayList<View>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
		for (View r : roots)
			if (r != decor && r.getVisibility() == View.VISIBLE && activityOf(r.getContext()) == a)
				out.add(r);
		Collections.reverse(out);
		if (decor != null)
			out.add(decor);
		return out;
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static Activity activityOf(Context c) {
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity)
				return (Activity) c;
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	/** "dialog AlertDialog", "popup SelectAddPopupWindow" or "window" for a window root that is not an activity's. */
	static String windowName(View root) {
		try {
			Object outer = ReflectionHelpers.getField(root, "this$0");
			return "popup " + outer.getClass().getName().replaceAll(".*[.$]", "");
		} catch (RuntimeException notPopup) {
			try {
				Object cb = ((android.view.Window) ReflectionHelpers.getField(root, "mWindow")).getCallback();
				return (cb instanceof Dialog ? "dialog " : "window ") + cb.getClass().getName().replaceAll(".*[.$]", "");
			} catch (RuntimeException other) {
				return "window " + root.getClass().getSimpleName();
			}
		}
	}

	/** A modal window takes every touch; a non-focusable popup lets touches outside it through. */
	static boolean modal(View root) {
		ViewGroup.LayoutParams lp = root.getLayoutParams();
		if (!(lp instanceof WindowManager.LayoutParams))
			return true;
		int f = ((WindowManager.LayoutParams) lp).flags;
		return (f & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
	}

	static View content(View root) {
		View c = root.findViewById(android.R.id.content);
		return c != null ? c : root;
	}

	static String name(View v) {
		int id = v.getId();
		if (id == View.NO_ID || (id >>> 24) == 0)
			return "-"; // ids made in code (View.generateViewId) name no resource
		try {
			return v.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
			return "-";
		}
	}

	static String className(View v) {
		Class<?> c = v.getClass();
		while (c.getSimpleName().isEmpty())
			c = c.getSuperclass();
		return c.getSimpleName();
	}

	/** The text a user reads on the view (text, else content description). */
	static String text(View v) {
		CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
		if (t == null || t.length() == 0)
			t = v.getContentDescription();
		return t == null ? "" : t.toString();
	}

	static String hint(View v) {
		CharSequence h = v instanceof TextView ? ((TextView) v).getHint() : null;
		return h == null ? "" : h.toString();
	}

	static String line(View v) {
		StringBuilder b = new StringBuilder(name(v)).append(' ').append(className(v));
		String t = text(v);
		if (!t.isEmpty())
			b.append(" \"").append(t.replace("\n", "\\n")).append('"');
		if (v instanceof EditText && t.isEmpty() && !hint(v).isEmpty())
			b.append(" hint=\"").append(hint(v)).append('"');
		if (v instanceof Checkable)
			b.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
		if (v.isSelected())
			b.append(" selected");
		if (!v.isEnabled())
			b.append(" disabled");
		if (v instanceof AdapterView)
			b.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null)
			b.append(" page ").append(((ViewPager) v).getCurrentItem() + 1).append('/').append(((ViewPager) v).getAdapter().getCount());
		if (v instanceof WebView)
			b.append(" url=").append(((WebView) v).getUrl());
		return b.toString();
	}

	private static boolean worthALine(View v) {
		return !"-".equals(name(v)) || !text(v).isEmpty() || v.isClickable() || v instanceof AdapterView || v instanceof EditText
				|| v instanceof Checkable;
	}

	/** Prints the VISIBLE views under v, one a line, indented by depth; anonymous plain containers are left out. */
	static void dump(View v, int depth, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (worthALine(v)) {
			indent(out, depth++).append(line(v)).append('\n');
		}
		if (!(v instanceof ViewGroup))
			return;
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (offPage(g, c))
				continue;
			if (g instanceof AdapterView && c.getVisibility() == View.VISIBLE) {
				indent(out, depth).append('#').append(((AdapterView<?>) g).getPositionForView(c)).append('\n');
				dump(c, depth + 1, out);
			} else
				dump(c, depth, out);
		}
	}

	/** A page of a ViewPager that is not the one shown. */
	private static boolean offPage(ViewGroup g, View c) {
		return g instanceof ViewPager && !c.getGlobalVisibleRect(new Rect());
	}

	private static StringBuilder indent(StringBuilder out, int depth) {
		for (int i = 0; i < depth; i++)
			out.append("  ");
		return out;
	}

	/**
	 * Finds a shown view under root: by id entry name, else by its exact text (or hint), else by text containing
	 * the key. "key#n" picks the n-th match (from 0) of the first kind that matches at all.
	 */
	static View find(View root, String key) {
		View v = find(root, key, 0);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
		return v != null || !m.matches() ? v : find(root, m.group(1), Integer.parseInt(m.group(2)));
	}

	private static View find(View root, String key, int nth) {
		for (int kind = 0; kind < 3; kind++) {
			List<View> hits = new ArrayList<View>();
			collect(root, key, kind, hits);
			if (!hits.isEmpty())
				return hits.size() > nth ? hits.get(nth) : null;
		}
		return null;
	}

	private static void collect(View v, String key, int kind, List<View> hits) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String t = text(v);
		if (kind == 0 ? key.equals(name(v)) : kind == 1 ? key.equals(t) || t.isEmpty() && key.equals(hint(v)) : t.contains(key))
			hits.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (!offPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i)))
					collect(((ViewGroup) v).getChildAt(i), key, kind, hits);
	}

	/** A finger put down at (x0,y0) of the window root, moved in steps to (x1,y1) and lifted. */
	static void drag(View root, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		int steps = 20;
		touch(root, t, t, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= steps; i++)
			touch(root, t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
		touch(root, t, t + steps * 16 + 8, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void touch(View root, long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Draws the activity and the windows over it (dimmed behind a dialog) the size of the screen. */
	static Bitmap draw(Activity a) {
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		int w = dm.widthPixels, h = dm.heightPixels;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		List<View> wins = windows(a);
		Collections.reverse(wins);
		View decor = a.getWindow().peekDecorView();
		for (View r : wins) {
			Rect at = new Rect(0, 0, w, h);
			if (r == decor) {
				r.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
				r.layout(0, 0, w, h);
			} else {
				WindowManager.LayoutParams lp = r.getLayoutParams() instanceof WindowManager.LayoutParams
						? (WindowManager.LayoutParams) r.getLayoutParams() : new WindowManager.LayoutParams();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
					canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
				r.measure(spec(lp.width, w), spec(lp.height, h));
				r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
				int gravity = lp.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : lp.gravity;
				Gravity.apply(gravity, r.getMeasuredWidth(), r.getMeasuredHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at);
			}
			canvas.save();
			canvas.translate(at.left, at.top);
			r.draw(canvas);
			canvas.restore();
		}
		return bmp;
	}

	private static int spec(int size, int max) {
		if (size == ViewGroup.LayoutParams.MATCH_PARENT)
			return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
		if (size == ViewGroup.LayoutParams.WRAP_CONTENT)
			return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
		return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
	}
}
