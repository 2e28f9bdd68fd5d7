/*
 * A single-line text field with a small clear button drawn over its right edge, both built in code
 * inside a RelativeLayout. Visibility of the button is recomputed from two events: each text
 * change (text length alone) and each focus change (focus and text length). Clicking the button
 * empties the field, and that text change in turn hides the button.
 */
package com.prirator.jshtcm.app.account.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.util.Util;

/**
 * Single-line edit text with a clear button shown while it has text.
 */
public class CEditText extends RelativeLayout {

	private Context mContext = null;
	private EditText edit = null;
	private Button clear = null;

	public CEditText( Context context, AttributeSet attrs ) {
		super( context, attrs );
		this.mContext = context;
		initView();
	}

	private void initView() {

		android.widget.RelativeLayout.LayoutParams ep = new android.widget.RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		edit = new EditText( mContext );
		edit.setLayoutParams( ep );
		edit.setBackgroundResource( R.color.transparent );
		edit.setEms( 10 );
		edit.setSingleLine( true );
		// The 43dp right padding keeps typed text out from under the 20dp clear button, which sits
		// 10dp from the right edge (10 + 20 = 30dp, plus a 13dp gap).
		edit.setPadding( Util.dip2px( 13 ), Util.dip2px( 13 ), Util.dip2px( 43 ), Util.dip2px( 13 ) );
		edit.setOnFocusChangeListener( focusChangeListener );
		edit.addTextChangedListener( textWatcher );
		addView( edit );

		android.widget.RelativeLayout.LayoutParams cp = new android.widget.RelativeLayout.LayoutParams( Util.dip2px( 20 ), Util.dip2px( 20 ) );
		cp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		cp.addRule( RelativeLayout.CENTER_VERTICAL );
		cp.rightMargin = Util.dip2px( 10 );
		clear = new Button( mContext );
		clear.setLayoutParams( cp );
		clear.setBackgroundResource( R.drawable.bg_clear );
		clear.setOnClickListener( clickListener );
		// Starts hidden because the field starts empty.
		clear.setVisibility( View.INVISIBLE );
		addView( clear );
	}

	/**
	 * Field initializers run before the constructor body, so this and the other listener fields
	 * are already set when initView attaches them.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count ) {

		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

		}

		@Override
		public void afterTextChanged( Editable s ) {
			// Only the length is checked here, not focus, so text set from code shows the button
			// even when the field is unfocused.
			if ( edit.getText().length() > 0 ) {
				clear.setVisibility( View.VISIBLE );
			} else {
				clear.setVisibility( View.INVISIBLE );
			}
		}

	};

	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange( View v, boolean hasFocus ) {
			// Losing focus always hides the button, even when text remains.
			if ( hasFocus && edit.getText().length() > 0 ) {
				clear.setVisibility( View.VISIBLE );
			} else {
				clear.setVisibility( View.INVISIBLE );
			}
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick( View v ) {
			// Setting empty text fires afterTextChanged, which hides the button.
			edit.setText( "" );
		}
	};

	/**
	 * Gives callers the inner field for settings this class does not set, such as hint or input
	 * type.
	 */
	public EditText getEditText() {
		return edit;
	}

	public String getText() {
		return edit.getText().toString();
	}

}
