package com.drarebex.bt.shutter.model;

/**
 * Both base addresses hold the same value, read from the server.url setting; request paths end in
 * "?" so query parameters can follow.
 */
public class CommonParamInfo {
	public static final String WEB_IP = System.getProperty("server.url", "http://203.0.113.10:90");
	public static final String SOILD_ADDR = WEB_IP;
	
	// 注册接口
	public static final String ITON_REGISTER = "/RegisterHandler.ashx?";
}
