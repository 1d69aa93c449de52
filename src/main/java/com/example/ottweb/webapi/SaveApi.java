package com.example.ottweb.webapi;

/**
 * 保存接口（页面 js 名 save）
 */
public class SaveApi extends BaseApi {

	public static final String JS_NAME = "save";

	@Override
	protected String getJsName() {
		return JS_NAME;
	}
}
