/*
 * A bare View whose three constructors pass straight to View, usable from code or XML, adding
 * nothing else.
 */
package com.prirator.jshtcm.app.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FckTextView extends View {

	public FckTextView(Context context) { super(context); }
	public FckTextView(Context context, AttributeSet attrs) { super(context, attrs); }
	public FckTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
	
	
}
