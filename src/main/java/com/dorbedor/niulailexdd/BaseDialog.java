/*
 * Builds a title, message and two-button confirm dialog entirely in code, with no layout resource.
 * The constructor creates the view tree, and getDialog then fills in the texts and stores the
 * listeners. The dialog itself is the click listener of both buttons. onClick routes each click to
 * the stored listener for that button, or dismisses the dialog when that button has no listener.
 */
package com.dorbedor.niulailexdd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Simple confirm dialog: a title, a message and up to two buttons. Each button hands the dialog
 * and its DialogInterface.BUTTON_* constant to its listener (the listener dismisses or cancels);
 * a button without a listener just dismisses the dialog. A button whose text is null is hidden.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	private TextView mTitle;
	private TextView mMessage;
	private Button mButton1;
	private Button mButton2;
	private DialogInterface.OnClickListener mListener1;
	private DialogInterface.OnClickListener mListener2;

	public BaseDialog(Context context) {
		super(context);
		// Must run before setContentView at the end of the constructor, since Android refuses
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels for the current screen; at density 2.0 this gives 32 px, so the
		// bottom padding is 16 px.
		int pad = dip(context, 16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		mTitle = new TextView(context);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mMessage = new TextView(context);
		mMessage.setTextColor(Color.DKGRAY);
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mMessage.setPadding(0, pad, 0, pad);
		root.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		mButton1 = new Button(context);
		mButton2 = new Button(context);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		// Width 0 with weight 1 on both buttons splits the row evenly; when one button is GONE,
		// the other fills the whole row.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		// Only the second button gets a left margin, so the gap falls between the two buttons and
		// not at the row's edge.
		lp2.leftMargin = pad / 2;
		buttons.addView(mButton1, lp1);
		buttons.addView(mButton2, lp2);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	/**
	 * Builds (does not show) a dialog with the given texts; button2 may be omitted by passing a
	 * null text.
	 */
	public static BaseDialog getDialog(Context context, String title, String message,
			String button1Text, DialogInterface.OnClickListener listener1, String button2Text,
			DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.mTitle.setText(title);
		// A null title is hidden so it leaves no empty line; a null message stays visible and just
		// shows no text.
		dialog.mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
		dialog.mMessage.setText(message);
		dialog.setButton(dialog.mButton1, button1Text);
		dialog.setButton(dialog.mButton2, button2Text);
		dialog.mListener1 = listener1;
		dialog.mListener2 = listener2;
		return dialog;
	}

	private void setButton(Button button, String text) {
		button.setText(text);
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	/** Sets the background drawable of the first (confirm) button. */
	public void setButton1Background(int resId) {
		mButton1.setBackgroundResource(resId);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this one listener, so the clicked view is told apart by identity.
		if (v == mButton1) {
			if (mListener1 != null) {
				// With a listener set, the dialog stays open until that listener dismisses or
				// cancels it.
				mListener1.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
		} else if (v == mButton2) {
			if (mListener2 != null) {
				mListener2.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			} else {
				dismiss();
			}
		}
	}

	private static int dip(Context context, float dp) {
		// applyDimension returns a float and the cast truncates it: 8 dp at density 1.5 gives 12
		// px, and 5 dp at 1.5 gives 7.5, which becomes 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
