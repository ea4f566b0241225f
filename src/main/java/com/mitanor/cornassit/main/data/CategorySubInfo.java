/*
 * Data holder for one submenu: its id, name and display type, default 0.
 */
package com.mitanor.cornassit.main.data;

public class CategorySubInfo {
	public String submenuId;
	public String submenuName;
	public int displayType = 0;
}
