/*
 * Holds version-update data for both platforms: the Android version, link and direct APK address,
 * and the iOS latest version number, update link and version. Each field is private and reached
 * only through its getter and setter.
 */
package com.ralvovio.easyui.entityClass;

public class UpdateVersion {

	private String app_android_version; // Android 版本
	private String app_android_url; 	// Android 的URL
	/**
	 * download_url is the APK file itself, kept apart from the Android link in app_android_url.
	 */
	private String download_url;		// Android 直接APK地址
	/**
	 * version and app_ios_version are separate fields, and each getter returns only its own value.
	 */
	private String version;				// IOS 最新版本号
	private String app_ios_url;			// IOS 更新连接
	private String app_ios_version;		// IOS 版本

	public String getApp_android_version() {
		return app_android_version;
	}

	public void setApp_android_version(String app_android_version) {
		this.app_android_version = app_android_version;
	}

	public String getApp_android_url() {
		return app_android_url;
	}

	public void setApp_android_url(String app_android_url) {
		this.app_android_url = app_android_url;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public Object getApp_ios_url() {
		return app_ios_url;
	}

	public void setApp_ios_url(String app_ios_url) {
		this.app_ios_url = app_ios_url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApp_ios_version() {
		return app_ios_version;
	}

	public void setApp_ios_version(String app_ios_version) {
		this.app_ios_version = app_ios_version;
	}

}
