/*
 * Registers a device with a remote service and keeps the outcome on the device. The register
 * variants build a parameter map from BaseInfoParams, optionally merged with phone details from
 * MobileTools, send it through a fresh HttpManager pointed at baseUrl, and parse the JSON reply
 * into a boolean. The overloads that take a product name and channel also store that boolean in
 * SharedPreferences under a key built from product, channel, app version and IMEI; isRegister and
 * clearLocalResgisterInfo rebuild the same key to read or remove it. Other methods update
 * equipment tags and push settings, and the async variants run through BaseNet and deliver the
 * result to a Callback.
 */
package com.telvarex.broadcast.mo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

import org.focus.common.net.BaseNet;
import org.focus.common.net.Callback;
import org.focus.common.net.HttpManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本服务注册类
 * 调用方法如下：
 * // 注册:
 * CommonRegister reg = new CommonRegister();
 * BaseInfoParams params = reg.getBaseParams(context, "productName", "productChannel");
 * reg.register(context, params);
 *
 */
public class CommonRegister {

	public static String USERPKID = "123456789";
	// 本地注册信息
	public static final String COMMON_REGISTER = "common_register";

	/**
	 * Read each time getHttpManager builds a request, so setBaseUrl affects only requests made
	 * after it.
	 */
	private String baseUrl = BaseUrl.BASE_URL_R;

	/**
	 * 注册用户 注册后本地保存注册信息
	 */
	public boolean register(Context _context, String productName, String devicePosition, String productChannel) {
		// Waits for the reply from send, then saves the result whether it is true or false, so
		// isRegister afterwards reflects the last attempt.
		boolean b = register(getBaseParams(_context, productName, productChannel), MobileTools.getMobileInfo(_context));
		// 根据返回结果，保存本地注册信息
		saveRegister(productName, productChannel, b, _context);

		return b;

	}

	/**
	 * 异步注册 注册后本地不保存.保存需要通过saveRegister来保存
	 */

	public void registerInAsyn(final Context context, final BaseInfoParams params, Callback<Boolean> callback) {

		BaseNet<String, Boolean> operate = new BaseNet<String, Boolean>(callback) {

			@Override
			public Boolean operate(String t) {
				// operate ignores its string argument; the empty string given to execute only
				// satisfies the BaseNet signature.
				return register(context, params);
			}

		};
		operate.execute("");
	}

	/**
	 * Uses the IMEI as the user id and the literal android as platform, and fixes the channel to
	 * self; the three-argument overload differs only in taking the channel as a parameter.
	 */
	public BaseInfoParams getBaseParams(Context context, String productName) {

		BaseInfoParams baseConfig = new BaseInfoParams(MobileTools.getIMEI(context), productName, "android",
				SystemTools.getProductVersion(context), "", "self");
		return baseConfig;
	}

	public BaseInfoParams getBaseParams(Context context, String productName, String productChannel) {

		BaseInfoParams baseConfig = new BaseInfoParams(MobileTools.getIMEI(context), productName, "android",
				SystemTools.getProductVersion(context), "", productChannel);
		return baseConfig;
	}

	public boolean register(Context context, String productName, String devicePosition, String productChannel,
			String appAccount, String isReceive) {
		// The account and receive flag are set on a fresh params object before sending, and the
		// outcome is then saved the same way as in the shorter overload.
		BaseInfoParams baseConfig = getBaseParams(context, productName, productChannel);
		baseConfig.setAppAccount(appAccount);
		baseConfig.setIsReceive(isReceive);
		
		boolean b = register(baseConfig, MobileTools.getMobileInfo(context));
		// 根据返回结果，保存本地注册信息
		saveRegister(productName, productChannel, b, context);

		return b;
	}

	/**
	 * 用户注册 结果返回逻辑
	 * 根据返回结果，判断是否注册成功，注册成功，返回true;未注册成功，返回false
	 */
	public boolean register(Context context, BaseInfoParams params) {
		return register(params, MobileTools.getMobileInfo(context));
	}

	/**
	 * Shared path for every register overload. Phone details are merged over the base map, so a
	 * phone key equal to a base key overwrites the base value. Any exception from send or from
	 * parsing yields false.
	 */
	private boolean register(BaseInfoParams params, PhoneConfigParams phoneConfigParams) {

		boolean z = false;

		HttpManager hm = getHttpManager();
		hm.init("broadcast", "registerUserPost", true, false, false);

		HashMap<String, String> maps = params.toMap();
		if (phoneConfigParams != null) {
			maps.putAll(phoneConfigParams.toMap());
		}
		hm.addParamers(maps);

		try {
			String res = hm.send();
			z = analysisRegist(res);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return z;
	}

	/**
	 * 保存 本地注册的信息
	 */
	public void saveRegister(String _productName, String _productChannel, boolean _register, Context _context) {
		// Same key as isRegister and clearLocalResgisterInfo build, so the three agree only while
		// the app version and IMEI stay the same.
		String key = createKey(_productName, _productChannel, SystemTools.getProductVersion(_context),
				MobileTools.getIMEI(_context));
		SharedPreferences sf = _context.getSharedPreferences(COMMON_REGISTER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putBoolean(key, _register);// 注册与否，都需要保存到本地。
		editor.commit();
		editor.clear();
	}

	private String createKey(String productName, String productChannel, String version, String userPkId) {
		// Plain concatenation: product app, channel ch, version 1.0 and IMEI 123 give appch1.0123,
		// and a null part becomes the text null.
		return new StringBuilder(String.valueOf(productName)).append(productChannel).append(version).append(userPkId).toString();
	}

	/**
	 * 删除本地的注册信息
	 */
	public void clearLocalResgisterInfo(Context _context, String _productName, String _productChannel) {
		String key = createKey(_productName, _productChannel, SystemTools.getProductVersion(_context),
				MobileTools.getIMEI(_context));
		SharedPreferences sf = _context.getSharedPreferences(COMMON_REGISTER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.remove(key);
		editor.commit();
		editor.clear();
	}

	/**
	 * 根据本地注册信息返回结果，来判断是否注册成功.未注册成功，要再次注册.
	 */
	public boolean isRegister(Context _context, String _productName, String _productChannel) {
		String key = createKey(_productName, _productChannel, SystemTools.getProductVersion(_context),
				MobileTools.getIMEI(_context));
		SharedPreferences sf = _context.getSharedPreferences(COMMON_REGISTER, Context.MODE_PRIVATE);
		// Defaults to false when the key is absent, so a device that was never saved looks the
		// same as one whose attempt failed.
		return sf.getBoolean(key, false);
	}

	/**
	 * 用户是否需要绑定帐号
	 */
	public boolean boundAccountOrNot(BaseInfoParams params) {

		boolean z = false;

		HttpManager hm = getHttpManager();
		hm.init("fbc", "boundAccountOrNot.do", true, true, false);
		hm.addParamers(params.toMap());
		try {
			String str = hm.send();
			// Judged by rstCode; a missing field or an unparseable body throws inside the try, and
			// the method returns false.
			z = analysisCommResult(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
	}

	/**
	 * 修改设备标签
	 */
	public boolean setEquipmentMark(BaseInfoParams params, String pushInfo, Boolean isBoundAccount) {
		// appAccount is sent only when non-empty and isReceive only when non-null; isBoundAccount
		// is added as 1 only when it is true, and false or null leave it out.
		HttpManager hm = getHttpManager();
		hm.init("broadcast", "updateEquip.do", true, true, false);
		hm.addParamers("pushInfo", pushInfo);
		hm.addParamers("productName", params.getProductName());
		hm.addParamers("userPkId", params.getUserPkId());
		hm.addParamers("platformName", params.getPlatformName());
		hm.addParamers("productChannel", params.getProductChannel());
		hm.addParamers("productVersion", params.getProductVersion());
		
		if (params.getAppAccount() != null && !"".equals(params.getAppAccount())) {
			hm.addParamers("appAccount", params.getAppAccount());
		}
		if (params.getIsReceive() != null) {
			hm.addParamers("isReceive", params.getIsReceive());
		}
		
		if (isBoundAccount != null && isBoundAccount == true) {
			hm.addParamers("isBoundAccount", isBoundAccount ? "1" : "0");
		}
		
		try {
			String res = hm.send();
			Log.i("tag", res);
			// Success here is read from updateEquipRst, not from rstCode as in setPushState.
			return analysisUpdateBasePhoneInfo(res);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	/**
	 * 设置开关生效
	 */
	public boolean setPushState(BaseInfoParams params) {
		boolean z = false;

		HttpManager hm = getHttpManager();
		hm.init("fbc", "setPushState.do", true, true, false);
		hm.addParamers(params.toMap());
		try {
			String str = hm.send();
			// Same rstCode rule as boundAccountOrNot: only the string 1 means success.
			z = analysisCommResult(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;

	}

	public void updateBasePhoneInfo(final Context context, final String productName, final String productChannel,
			Callback<Boolean> callback) {
		// Builds its fields from the context itself rather than from a BaseInfoParams, and passes
		// the parsed updateEquipRst value to the callback through BaseNet.
		BaseNet<String, Boolean> operate = new BaseNet<String, Boolean>(callback) {

			@Override
			public Boolean operate(String params) {
				HttpManager hm = getHttpManager();
				hm.init("broadcast", "updateEquip.do", false, false);
				hm.addParamers("userPkId", MobileTools.getIMEI(context));
				hm.addParamers("productName", productName);
				hm.addParamers("platformName", "android");
				hm.addParamers("productChannel", productChannel);
				hm.addParamers("productVersion", SystemTools.getProductVersion(context));
				Boolean b = false;
				try {
					b = analysisUpdateBasePhoneInfo(hm.send());
				} catch (Exception e) {
					e.printStackTrace();
				}

				return b;
			}
		};
		operate.execute("");

	}

	public String updateMobileConfig(PhoneConfigParams mobileInfo) {

		// Returns the raw reply text, or the string false if building or sending throws, so
		// callers compare text rather than receive a boolean.
		String s = "false";
		try {
			HttpManager hm = getHttpManager();
			hm.init("broadcast", "updateBcUserEquipDetail.do", true, false, false);
			hm.addParamers(mobileInfo.toMap());
			s = hm.send();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * For example, {"rstCode":"1"} gives true and "0" or any other value gives false; a missing
	 * key or bad JSON throws JSONException to the caller.
	 */
	private boolean analysisCommResult(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		String code = json.getString("rstCode");
		return "1".equals(code) ? true : false;
	}

	private boolean analysisUpdateBasePhoneInfo(String str) {
		boolean z = false;
		try {
			JSONObject json = new JSONObject(str);
			// A missing key or a non-boolean value throws and is caught, so the method returns
			// false.
			z = json.getBoolean("updateEquipRst");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
	}

	private boolean analysisRegist(String res) {
		boolean z = false;
		try {
			JSONObject json = new JSONObject(res);
			String isScuss = json.getString("registerUserRst");
			// Only the text true counts as success; any other value, a missing key or bad JSON
			// gives false.
			if ("true".equals(isScuss)) {
				z = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
	}

	private String registerPostUrl;

	private String updateConfigPostUrl;

	private String updateBaseInfoUrl;

	public String getRegisterPostUrl() {
		return registerPostUrl;
	}

	public void setRegisterPostUrl(String registerPostUrl) {
		this.registerPostUrl = registerPostUrl;
	}

	public String getUpdateConfigPostUrl() {
		return updateConfigPostUrl;
	}

	public void setUpdateConfigPostUrl(String updateConfigPostUrl) {
		this.updateConfigPostUrl = updateConfigPostUrl;
	}

	public String getUpdateBaseInfoUrl() {
		return updateBaseInfoUrl;
	}

	public void setUpdateBaseInfoUrl(String updateBaseInfoUrl) {
		this.updateBaseInfoUrl = updateBaseInfoUrl;
	}

	public static void saveDevicePosition(Context _context,String position){
		// Kept in a preferences file separate from the registration flags.
		SharedPreferences sf = _context.getSharedPreferences("devicePosition", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString("devicePosition", position);
		editor.commit();
	}

	public static String getDevicePosition(Context _context){
		SharedPreferences sf = _context.getSharedPreferences("devicePosition", Context.MODE_PRIVATE);
		// Returns the fixed default 其他 when no position has been saved.
		String date =sf.getString("devicePosition", "其他");
		return date;
	}

	/**
	 * Builds a new HttpManager on every call, pointed at the current baseUrl; callers then call
	 * init and add their parameters before send.
	 */
	private HttpManager getHttpManager() {
		HttpManager hm = new HttpManager();
		hm.getHttpBean().setMobileBaseUrl(baseUrl);
		return hm;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	
}
