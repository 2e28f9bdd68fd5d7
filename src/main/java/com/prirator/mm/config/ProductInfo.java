package com.prirator.mm.config;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.constant.UrlConstant;

import com.prirator.jshtcm.JshtcmApp;

/**
 * The product this app is known by on the servers.
 */
public class ProductInfo {

	public static String getProductId() {
		return JshtcmApp.APP_KEY;
	}

	/**
	 * The health tips page the service configuration names ("healthtips"); "" when it names none.
	 */
	public static String getHealthTipsUrl() {
		try {
			String url = JSON.parseObject(UrlConstant.getSeverJson()).getString("healthtips");
			return url == null ? "" : url;
		} catch (Exception e) {
			return "";
		}
	}
}
