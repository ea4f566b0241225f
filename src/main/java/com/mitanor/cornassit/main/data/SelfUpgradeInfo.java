/*
 * Carries an available app update as text fields, with helpers that turn them into a number and a
 * download key.
 */
package com.mitanor.cornassit.main.data;

import java.io.Serializable;

import unnamed.StringUtils;

public class SelfUpgradeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String versionCode;
	public String versionName;
	public String downloadUrl;
	public String pkgName;
	public String fileSize;
	public String name;
	public String changelog;

	/**
	 * Returns 0 when versionCode is null or not a valid int.
	 */
	public int getVersionCode() {
		int code = 0;
		try {
			if (versionCode != null)
				code = Integer.parseInt(versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Package name plus version code, so "a.b" with "42" gives "a.b42"; an empty package name
	 * gives null.
	 */
	public String getDownloadIden() {
		return StringUtils.isEmpty(pkgName) ? null : pkgName + (versionCode != null ? versionCode : "");
	}
}
