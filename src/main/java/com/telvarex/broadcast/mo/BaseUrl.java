/*
 * Server base addresses; CommonRegister starts from BASE_URL_R until setBaseUrl replaces it.
 */
package com.telvarex.broadcast.mo;

public class BaseUrl {
	public final static String BASE_URL_R = "http://r.service.example/base";
	public final static String BASE_URL_TEST = "http://192.168.16.254:7001/base";
	public final static String BASE_URL_P = "http://p.service.example/base";

}
