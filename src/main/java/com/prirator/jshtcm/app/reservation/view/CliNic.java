/*
 * Base for clinic list entries that each supply a view, plus static filter and title state shared
 * by every entry.
 */
package com.prirator.jshtcm.app.reservation.view;

import android.content.Context;
import android.view.View;

public abstract class CliNic {
	public static boolean titleFlag = true;
	public static boolean choiceMode = false;
	public static String choiceDate;
	public static String generalDate;

	public abstract View getView(Context mContext);

}
