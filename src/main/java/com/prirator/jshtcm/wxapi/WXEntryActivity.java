/*
 * Empty subclass that places the Umeng WXCallbackActivity in this app's wxapi package and adds no
 * behavior of its own.
 */
package com.prirator.jshtcm.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
