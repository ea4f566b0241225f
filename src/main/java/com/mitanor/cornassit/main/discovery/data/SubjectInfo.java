/*
 * Holds one subject entry as public string fields, including orderNum, with no behaviour.
 */
package com.mitanor.cornassit.main.discovery.data;

public class SubjectInfo {
	public String modulesId;
	public String name;
	public String coverImg;
	public String description;
	public String orderNum;
}
