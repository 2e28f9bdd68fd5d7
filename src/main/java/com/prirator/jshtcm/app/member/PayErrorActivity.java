package com.prirator.jshtcm.app.member;

/**
 * 
 * 支付失败
 *
 */
public class PayErrorActivity extends BaseMActivity {

	/**
	 * Empty body, so the title back button does nothing on this screen.
	 */
	@Override
	protected void exit() {
		
	}

}
