/*
 * Holds one package name and version code for an upgrade check.
 */
package com.mitanor.cornassit.main.upgrade;

/**
 * 需要检查升级的软件/游戏条目
 */
public class UpgradeParamItem {
	public String pkgName;
	public int versionCode;
}
