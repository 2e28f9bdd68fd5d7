/*
 * A password field with two buttons built in code inside a RelativeLayout: a show/hide toggle at
 * the right edge and a clear button just left of it. The text starts masked, and the toggle
 * switches between masked and plain display, swapping its icon to match. Both buttons share one
 * click listener that tells them apart by the view IDs 2 and 3. The clear button follows the same
 * rules as the plain text field: it is shown on a text change when text is present, and on a focus
 * change only when the field is focused and holds text.
 */
package com.prirator.jshtcm.app.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.util.Util;

public class CPEditText extends RelativeLayout {

	private Context mContext = null;
	private EditText edit = null;
	private Button hide = null;
	private Button clear = null;

	public CPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	@SuppressLint("InlinedApi")
	private void initView() {

		edit = new EditText(mContext);
		hide = new Button(mContext);
		clear = new Button(mContext);
		android.widget.RelativeLayout.LayoutParams ep = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		edit.setLayoutParams(ep);
		edit.setBackgroundResource(R.color.transparent);
		edit.setEms(10);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		// The 65dp right padding equals the 5dp margin plus the 40dp toggle plus the 20dp clear
		// button, so text never runs under either button.
		edit.setPadding(Util.dip2px(13), Util.dip2px(13),
				Util.dip2px(65), Util.dip2px(13));
		edit.setOnFocusChangeListener(focusChangeListener);
		edit.addTextChangedListener(textWatcher);
		// The field starts masked; the click listener treats any method other than
		// HideReturnsTransformationMethod as masked.
		edit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		addView(edit);

		android.widget.RelativeLayout.LayoutParams cp = new android.widget.RelativeLayout.LayoutParams(
				Util.dip2px(40), Util.dip2px(40));
		cp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cp.addRule(RelativeLayout.CENTER_VERTICAL);
		cp.rightMargin = Util.dip2px(5);
		// ID 2 is both the anchor for the clear button's LEFT_OF rule and the key the click
		// listener checks, so changing it means changing both places.
		hide.setId(2);
		hide.setLayoutParams(cp);
		hide.setBackgroundResource(R.drawable.dialog_account_psw_hide);
		hide.setOnClickListener(clickListener);
		addView(hide);

		android.widget.RelativeLayout.LayoutParams cp2 = new android.widget.RelativeLayout.LayoutParams(
				Util.dip2px(20), Util.dip2px(20));
		// LEFT_OF reads hide's ID at this point, which is why setId(2) comes before this line.
		cp2.addRule(RelativeLayout.LEFT_OF, hide.getId());
		cp2.addRule(RelativeLayout.CENTER_VERTICAL);
		// ID 3 is the clear-button branch in clickListener.
		clear.setId(3);
		clear.setLayoutParams(cp2);
		clear.setBackgroundResource(R.drawable.bg_clear);
		clear.setOnClickListener(clickListener);
		clear.setVisibility(View.INVISIBLE);
		addView(clear);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (edit.getText().length() > 0) {
				clear.setVisibility(View.VISIBLE);
			} else {
				clear.setVisibility(View.INVISIBLE);
			}
		}

	};

	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && edit.getText().length() > 0) {
				clear.setVisibility(View.VISIBLE);
			} else {
				clear.setVisibility(View.INVISIBLE);
			}
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == 2) {
				// Both transformation methods come from getInstance singletons, so this checks
				// whether the text is currently shown in plain form; if it is, the field goes back
				// to masked.
				if (edit.getTransformationMethod().equals(
						HideReturnsTransformationMethod.getInstance())) {
					edit.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					hide.setBackgroundResource(R.drawable.dialog_account_psw_hide);
				} else {
					edit.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					hide.setBackgroundResource(R.drawable.dialog_account_psw_show);
				}
				// Puts the cursor back at the end of the text after the display switch, so further
				// typing appends.
				edit.setSelection(edit.getText().length());
			} else if (v.getId() == 3) {
				// Emptying the text fires afterTextChanged, which hides this button.
				edit.setText("");
			}
		}
	};

	public EditText getEditText() {
		return edit;
	}

	public String getText() {
		return edit.getText().toString();
	}

}
