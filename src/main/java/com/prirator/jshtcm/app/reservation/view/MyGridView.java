package com.prirator.jshtcm.app.reservation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prirator.jshtcm.app.home.view.NoScrollGridView;

/**
 * Grid that does not scroll by itself, so it can sit inside a ScrollView.
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
