package com.mitanor.cornassit.main.cornfield.data.bean;

/**
 * This holds a single tag name, referenced from CornFieldInfo.tag.
 */
public class CornFieldInfo$Tag {

	public String tagname;

}
