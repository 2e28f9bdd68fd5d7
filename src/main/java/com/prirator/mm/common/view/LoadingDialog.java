package com.prirator.mm.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.prirator.mm_baseevent.R;

/**
 * The app's loading dialog: a layout with a loading_msg_tv text.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int layoutResId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
	}

	/**
	 * message is a string resource id or a text.
	 */
	public void showMessage(Object message, boolean cancelable) {
		TextView text = (TextView) findViewById(R.id.loading_msg_tv);
		if (message instanceof Integer) {
			text.setText((Integer) message);
		} else {
			text.setText(String.valueOf(message));
		}
		setCancelable(cancelable);
		show();
	}
}
