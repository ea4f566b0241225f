/*
 * Serializable holder for one image entry: url, alt, pixel and refto, all as strings.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

import java.io.Serializable;

public class ImagListItemEntity implements Serializable {


	private static final long serialVersionUID = 1L;
	public String url;
	public String alt;
	public String pixel;
	public String refto;

}
