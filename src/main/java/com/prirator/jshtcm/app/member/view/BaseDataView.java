/*
 * Abstract base for LinearLayout rows that build children in initView and fill them via initData.
 */
package com.prirator.jshtcm.app.member.view;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseDataView extends LinearLayout {

	public BaseDataView(Context context) {
		super(context);
	}
	
	public abstract void initView();
	
	public abstract void initData(Object object);
}
