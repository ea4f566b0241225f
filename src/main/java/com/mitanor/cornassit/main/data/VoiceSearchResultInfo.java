/*
 * Holds a voice understanding result as public fields. The app name sits at semantic.slots.name,
 * and either link in that chain can be null.
 */
package com.mitanor.cornassit.main.data;

/**
 * 语音理解结果：识别出的文字，以及语义里的操作（如 QUERY、DOWNLOAD）和应用名。
 */
public class VoiceSearchResultInfo {
	public String text;
	public String operation;
	public Semantic semantic;

	public String getText() {
		return text;
	}

	public String getOperation() {
		return operation;
	}

	public static class Semantic {
		public Slots slots;
	}

	public static class Slots {
		public String name;

		public String getName() {
			return name;
		}
	}
}
