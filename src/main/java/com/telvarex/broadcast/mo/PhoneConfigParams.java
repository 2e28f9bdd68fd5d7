/*
 * Carries the phone description that MobileTools.getMobileInfo fills in, exposed only through
 * setters and toMap.
 */
package com.telvarex.broadcast.mo;

import java.util.HashMap;

/**
 * The phone's make and screen, sent with the registration.
 */
public class PhoneConfigParams {

	private String userPkId;
	private String phoneModel;
	private String phoneBrand;
	private String osVersion;
	private String resolution;

	public void setUserPkId(String userPkId) {
		this.userPkId = userPkId;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Unlike BaseInfoParams.toMap, all five keys are always put, so an unset field appears
		// with a null value.
		map.put("userPkId", userPkId);
		map.put("phoneModel", phoneModel);
		map.put("phoneBrand", phoneBrand);
		map.put("osVersion", osVersion);
		map.put("resolution", resolution);
		return map;
	}
}
