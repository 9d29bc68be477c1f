// Stand-in for the maker's haoxilib MaterialDialog: written from its callers in this app.
package com.sylatia.haoxilib.ui.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain dialog built in code: title, message or custom view, and up to two buttons. */
public class MaterialDialog {

	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final FrameLayout contentFrame;
	private final Button positiveButton;
	private final Button negativeButton;

	public MaterialDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(0, 0, 0, pad / 2);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		contentFrame = new FrameLayout(context);
		messageView = new TextView(context);
		messageView.setTextSize(15);
		messageView.setTextColor(Color.DKGRAY);
		contentFrame.addView(messageView);
		root.addView(contentFrame);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		negativeButton = newButton(context, buttons);
		positiveButton = newButton(context, buttons);
		root.addView(buttons);

		dialog.setContentView(root);
	}

	private static Button newButton(Context context, LinearLayout parent) {
		Button b = new Button(context);
		b.setBackgroundColor(Color.TRANSPARENT);
		b.setTextColor(Color.rgb(0x00, 0x96, 0x88));
		b.setVisibility(View.GONE);
		parent.addView(b);
		return b;
	}

	public MaterialDialog setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	/** Shows the view in place of the message. */
	public MaterialDialog setContentView(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
		return this;
	}

	public MaterialDialog setPositiveButton(View.OnClickListener listener) {
		return setPositiveButton(listener, "确定");
	}

	public MaterialDialog setPositiveButton(View.OnClickListener listener, String text) {
		return setButton(positiveButton, listener, text);
	}

	public MaterialDialog setNegativeButton(View.OnClickListener listener, String text) {
		return setButton(negativeButton, listener, text);
	}

	private MaterialDialog setButton(Button b, View.OnClickListener listener, String text) {
		b.setText(text);
		b.setOnClickListener(listener);
		b.setVisibility(View.VISIBLE);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
