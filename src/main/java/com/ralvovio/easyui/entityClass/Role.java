/*
 * Public static string codes, one for each user role, read without creating an instance.
 */
package com.ralvovio.easyui.entityClass;

public class Role {

	public static String siteRecorderOne = "101";// 现场记录员1
	public static String siteRecorderTwo = "102";// 现场记录员2
	public static String service = "201";// 客服
	public static String Expert = "202";// 专家
	public static String doctor = "301";// 医生

}
