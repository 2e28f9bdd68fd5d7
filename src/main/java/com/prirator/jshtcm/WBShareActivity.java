/*
 * Empty subclass that places the Umeng WBShareCallBackActivity under this app's package and adds
 * no behavior of its own.
 */
package com.prirator.jshtcm;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
