// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// SystemApps plays the phone's own apps: the gallery and the camera (with its crop screen) answer with a plain
// generated picture; any other intent outside the app is only described.
package standin.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class SystemApps {
	static final String CROP = "com.android.camera.action.CROP";
	private static int pictures;

	private SystemApps() {
	}

	/** The gallery/camera request inside the intent (a chooser's target counts), or null. */
	static Intent pictureRequest(Intent i) {
		if (Intent.ACTION_CHOOSER.equals(i.getAction()) && i.getParcelableExtra(Intent.EXTRA_INTENT) instanceof Intent)
			i = (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT);
		String a = String.valueOf(i.getAction());
		if (a.equals(MediaStore.ACTION_IMAGE_CAPTURE) || a.equals(CROP))
			return i;
		boolean image = String.valueOf(i.getType()).startsWith("image/") || String.valueOf(i.getData()).contains("images");
		return (a.equals(Intent.ACTION_PICK) || a.equals(Intent.ACTION_GET_CONTENT)) && image ? i : null;
	}

	/** Does what the gallery, camera or crop screen does for the request and returns its result data. */
	static Intent answer(Context ctx, Intent req) throws IOException {
		String a = req.getAction();
		Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(a)) {
			if (out == null)
				return new Intent().putExtra("data", picture(160, 120));
			write(ctx, out, picture(640, 480));
			return null;
		}
		if (CROP.equals(a)) {
			Bitmap b = picture(req.getIntExtra("outputX", 200), req.getIntExtra("outputY", 200));
			if (out != null)
				write(ctx, out, b);
			if (out == null || req.getBooleanExtra("return-data", false))
				return new Intent().putExtra("data", b);
			return new Intent().setData(out);
		}
		File f = new File(ctx.getCacheDir(), "phone_picture_" + (++pictures) + ".png");
		write(ctx, Uri.fromFile(f), picture(320, 240));
		return new Intent().setData(Uri.fromFile(f));
	}

	/** A plain picture: sky, a hill and a sun. */
	static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.rgb(135, 190, 235));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.rgb(80, 160, 70));
		c.drawCircle(w * 0.4f, h * 1.4f, h * 0.8f, p);
		p.setColor(Color.rgb(250, 210, 60));
		c.drawCircle(w * 0.78f, h * 0.25f, h * 0.12f, p);
		return b;
	}

	private static void write(Context ctx, Uri uri, Bitmap b) throws IOException {
		OutputStream os;
		if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
			File f = new File(uri.getPath());
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			os = new FileOutputStream(f);
		} else
			os = ctx.getContentResolver().openOutputStream(uri);
		try {
			b.compress(uri.getPath().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
		} finally {
			os.close();
		}
	}

	/** "android.intent.action.DIAL tel:123 {k=v}" — what a user would see the phone open. */
	static String describe(Intent i) {
		StringBuilder b = new StringBuilder(i.getAction() == null ? "" : i.getAction());
		if (i.getComponent() != null)
			b.append(' ').append(i.getComponent().flattenToShortString());
		if (i.getData() != null)
			b.append(' ').append(i.getData());
		if (i.getType() != null)
			b.append(" type=").append(i.getType());
		Bundle e = i.getExtras();
		if (e != null)
			for (String k : e.keySet()) {
				Object v = e.get(k);
				b.append(' ').append(k).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]" : v);
			}
		return b.toString().trim();
	}
}
