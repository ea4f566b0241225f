/*
 * Groups plain public-field holders for search data: suggestion words, hot, rotating and ad word
 * lists, and the voice-search greeting and no-result replies. Fields stay null until something
 * assigns them.
 */
package com.mitanor.cornassit.main.data;

import java.util.List;

/**
 * 搜索相关数据：联想词，以及从服务器下载的搜索词和语音回复配置。
 */
public class SearchData {

	/**
	 * 联想词
	 */
	public static class RelateWord {
		public String word;
	}

	/**
	 * 热词、搜索框轮播词和广告词（search_word_collection.txt）
	 */
	public static class SearchWordCollection {
		public List<String> hotwords;
		public List<String> searchwords;
		public List<String> adwords;
	}

	/**
	 * 语音搜索开场白（search_voice_first_word.txt）
	 */
	public static class VoiceFirstWord {
		public List<String> firstWords;
	}

	/**
	 * 语音搜索无结果时的回复（search_voice_noresult_reply.txt）
	 */
	public static class VoiceNoResultReply {
		public List<String> failedWords;
		public List<String> expressionWords;
	}
}
