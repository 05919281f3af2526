package com.drarebex.bt.shutter.model;

/**
 * Both base addresses hold the same value; request paths end in "?" so query parameters can
 * follow.
 */
public class CommonParamInfo {
	public static final String SOILD_ADDR = "http://203.0.113.10:90";
	public static final String WEB_IP = "http://203.0.113.10:90";
	
	// 注册接口
	public static final String ITON_REGISTER = "/RegisterHandler.ashx?";
}
