/*
 * Extends the stored cornfield entity with a cover-URL list that is parsed lazily from the stored
 * JSON text and written back to it by beforeStore, and orders items newest first by insert time.
 */
package com.mitanor.cornassit.main.cornfield.data.bean;

import com.mitanor.cornassit.main.data.dao.cornfield.CornFieldInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.StringUtils;

public class CornFieldInfo extends CornFieldInfoEntity implements Comparable<CornFieldInfo>{
	
	public static final int DISPLAY_TYPE_STANDARD= 0; //标准文章样式
	public static final int DISPLAY_TYPE_PICTURE = 1; //图片组图：多张图片
	
	
	public static final int TYPE_ARTICLE = 0; //文章
	public static final int TYPE_ARTICLE_SUBJECT = 1; //文章专题 
	public static final int TYPE_APP = 2; //Apk
	public static final int TYPE_APP_MODULE = 3; //APP模块 
	private List<String> coverUrl;
	public Tag tag;

	/**
	 * 首次调用时从存储的JSON解析封面列表
	 */
	public List<String> getCoverUrl() {
		String coverUrlJson = getCoverUrlJson();
		// Parsing happens only while the cached list is null, so later changes to the stored JSON
		// are not seen; if parsing fails part way, the URLs read so far stay cached.
		if (coverUrl == null && !StringUtils.isEmpty(coverUrlJson)) {
			try {
				JSONArray array = new JSONArray(coverUrlJson);
				coverUrl = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					coverUrl.add(array.getString(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return coverUrl;
    }

	/**
	 * 封面列表序列化为JSON后保存
	 */
	public void beforeStore() {

		try {
			setCoverUrlJson(new JSONArray(getCoverUrl()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 按插入时间倒序 */
	@Override
	public int compareTo(CornFieldInfo info) {
		// Negating the natural order puts newer items first: if this item was inserted earlier
		// than info, the raw compare is negative, the result positive, and this item sorts after
		// it.
		return getInsertTime().compareTo(info.getInsertTime()) * -1;
	}

	public static class Tag {

		public String tagname;

	}
}
