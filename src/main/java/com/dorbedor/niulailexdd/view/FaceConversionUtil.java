package com.dorbedor.niulailexdd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.dorbedor.niulailexdd.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's emoticons. Chat and comment text carries them as codes such as "[微笑]"; this class
 * turns those codes into pictures. The list comes from assets/emoji.txt, one emoticon per line:
 * "drawable file name,code" (e.g. "widget_emoji_smile.png,[微笑]").
 * <p>
 * {@link #getFileText(Context)} loads the list once (callers run it off the main thread at start);
 * the conversion methods load it themselves when it is still missing.
 */
public class FaceConversionUtil {

	private static final String TAG = "FaceConversionUtil";
	private static final String EMOJI_FILE = "emoji.txt";
	/** Emoticons per page of the emoticon keyboard. */
	public static final int PAGE_SIZE = 20;
	private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

	/** The emoticons, split in pages of PAGE_SIZE; empty until loaded. */
	public static List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

	private static FaceConversionUtil sInstance;

	/** code → drawable resource name. */
	private final Map<String, String> mEmojiMap = new HashMap<String, String>();
	private boolean mLoaded;

	/** One emoticon: its code in text and its drawable's name. */
	public static class ChatEmoji {
		public String character;
		public String faceName;
	}

	private FaceConversionUtil() {
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (sInstance == null) {
			sInstance = new FaceConversionUtil();
		}
		return sInstance;
	}

	/**
	 * Reads assets/emoji.txt into {@link #emojiLists}; does nothing when already loaded.
	 */
	public synchronized void getFileText(Context context) {
		if (mLoaded) {
			return;
		}
		List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
		InputStream in = null;
		try {
			in = context.getAssets().open(EMOJI_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int comma = line.indexOf(',');
				if (comma <= 0 || comma == line.length() - 1) {
					continue;
				}
				String file = line.substring(0, comma).trim();
				int dot = file.lastIndexOf('.');
				ChatEmoji emoji = new ChatEmoji();
				emoji.faceName = dot > 0 ? file.substring(0, dot) : file;
				emoji.character = line.substring(comma + 1).trim();
				emojis.add(emoji);
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + EMOJI_FILE, e);
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		mEmojiMap.clear();
		for (ChatEmoji emoji : emojis) {
			mEmojiMap.put(emoji.character, emoji.faceName);
		}
		List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
		for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
			pages.add(new ArrayList<ChatEmoji>(emojis.subList(start, Math.min(emojis.size(), start + PAGE_SIZE))));
		}
		emojiLists.clear();
		emojiLists.addAll(pages);
		mLoaded = true;
	}

	/**
	 * The text with each known emoticon code shown as its picture (the code stays the text).
	 */
	public SpannableString getExpressionString(Context context, String str, BaseApplication application) {
		return getExpressionString(context, str, defaultSize(context));
	}

	/**
	 * As {@link #getExpressionString(Context, String, BaseApplication)}, pictures sizePx square.
	 */
	public SpannableString getExpressionString(Context context, CharSequence text, int sizePx) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		if (TextUtils.isEmpty(text)) {
			return spannable;
		}
		getFileText(context);
		Matcher matcher = CODE_PATTERN.matcher(spannable);
		while (matcher.find()) {
			ImageSpan span = makeSpan(context, matcher.group(), sizePx);
			if (span != null) {
				spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/** The emoticon's code with its picture, ready to insert into an input box. */
	public SpannableString addFace(Context context, ChatEmoji emoji, int sizePx) {
		SpannableString spannable = new SpannableString(emoji.character);
		ImageSpan span = makeSpan(context, emoji.character, sizePx);
		if (span != null) {
			spannable.setSpan(span, 0, emoji.character.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/** Whether text is a known emoticon code. */
	public boolean isEmojiCode(Context context, String text) {
		getFileText(context);
		synchronized (this) {
			return mEmojiMap.containsKey(text);
		}
	}

	/** Drawable resource of an emoticon, 0 when unknown. */
	public int getDrawableId(Context context, ChatEmoji emoji) {
		return context.getResources().getIdentifier(emoji.faceName, "drawable", context.getPackageName());
	}

	private ImageSpan makeSpan(Context context, String code, int sizePx) {
		String name;
		synchronized (this) {
			name = mEmojiMap.get(code);
		}
		if (name == null) {
			return null;
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(id);
		drawable.setBounds(0, 0, sizePx, sizePx);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}

	private static int defaultSize(Context context) {
		return (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
