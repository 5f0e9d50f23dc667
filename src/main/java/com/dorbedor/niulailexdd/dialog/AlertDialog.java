/*
 * Builds a small confirm dialog entirely in code: builder() lays out a white vertical panel
 * holding a hidden message line above a row of two hidden buttons, and the setters reveal and fill
 * only the parts a caller uses. The dialog, text view and buttons exist only after builder() has
 * run, so calling a setter or show() first throws NullPointerException.
 */
package com.dorbedor.niulailexdd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog built step by step:
 * new AlertDialog(ctx).builder().setMsg(..).setPositiveButton(..).setNegativeButton(..).show().
 * builder() must be called first. Either button dismisses the dialog and then runs its listener;
 * a button that was never set is not shown.
 */
public class AlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView txt_msg;
	private Button btn_pos;
	private Button btn_neg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// 16 dp in pixels for this screen; at density 2.0 pad is 32 px, making the bottom padding
		// pad / 2 equal 16 px.
		int pad = dip(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		txt_msg = new TextView(context);
		txt_msg.setGravity(Gravity.CENTER);
		txt_msg.setTextColor(Color.BLACK);
		txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txt_msg.setPadding(0, pad, 0, pad);
		// Hidden until setMsg, so a dialog without a message leaves no gap for it.
		txt_msg.setVisibility(View.GONE);
		root.addView(txt_msg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// The negative button is added first, so it sits on the left and the positive one on the
		// right.
		btn_neg = new Button(context);
		btn_pos = new Button(context);
		btn_neg.setVisibility(View.GONE);
		btn_pos.setVisibility(View.GONE);
		// Zero width with weight 1 each splits the row evenly; a GONE button takes no share, so a
		// lone visible button fills the whole row.
		buttons.addView(btn_neg, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btn_pos, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		// Must come before setContentView, because the platform rejects window features requested
		// after the content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		bind(btn_pos, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		bind(btn_neg, text, listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private void bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// Replaces any listener from an earlier call, so setting the same button twice keeps only
		// the last text and listener.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A null listener still gets a working button that only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	private int dip(float dp) {
		// The float result is truncated by the cast; 16 dp at density 1.5 gives exactly 24 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
