/*
 * Holds the identity fields sent when registering with the push service and turns them into a
 * request-parameter map. The six constructor fields are fixed, while appAccount and isReceive are
 * set afterwards through setters.
 */
package com.telvarex.broadcast.mo;

import java.util.HashMap;

/**
 * Who registers for push: device, product, platform, version, position and channel, and the
 * bound account.
 */
public class BaseInfoParams {

	private String userPkId;
	private String productName;
	private String platformName;
	private String productVersion;
	private String devicePosition;
	private String productChannel;
	/**
	 * Null until setAppAccount or setIsReceive is called, so by default neither appears in toMap's
	 * result.
	 */
	private String appAccount;
	private String isReceive;

	public BaseInfoParams(String userPkId, String productName, String platformName, String productVersion,
			String devicePosition, String productChannel) {
		this.userPkId = userPkId;
		this.productName = productName;
		this.platformName = platformName;
		this.productVersion = productVersion;
		this.devicePosition = devicePosition;
		this.productChannel = productChannel;
	}

	public String getUserPkId() {
		return userPkId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public String getProductChannel() {
		return productChannel;
	}

	public String getAppAccount() {
		return appAccount;
	}

	public void setAppAccount(String appAccount) {
		this.appAccount = appAccount;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	/**
	 * The set fields as request parameters.
	 */
	public HashMap<String, String> toMap() {
		// Pairs each key with its field and copies only non-null values, so unset fields are left
		// out rather than sent as null. For example, an object built with six non-null arguments
		// yields six entries, and setting appAccount makes seven.
		HashMap<String, String> map = new HashMap<String, String>();
		String[][] pairs = {{"userPkId", userPkId}, {"productName", productName}, {"platformName", platformName},
				{"productVersion", productVersion}, {"devicePosition", devicePosition}, {"productChannel", productChannel},
				{"appAccount", appAccount}, {"isReceive", isReceive}};
		for (String[] pair : pairs) {
			if (pair[1] != null) {
				map.put(pair[0], pair[1]);
			}
		}
		return map;
	}
}
