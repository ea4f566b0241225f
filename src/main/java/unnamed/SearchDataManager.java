/*
 * Lazily created singleton that refreshes three search configuration files and serves their parsed
 * contents. When a network is connected, updateFromServer records the time and queues one download
 * per file, sending that file's stored version. Getters parse the matching file with Gson on first
 * use and cache the result in a field. An already loaded field does not see a file saved later.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.SearchData;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class SearchDataManager {
	private static SearchDataManager instance;
	private SearchData.SearchWordCollection wordCollection;
	private SearchData.VoiceFirstWord voiceFirstWords;
	private SearchData.VoiceNoResultReply voiceNoResultReplies;

	public static SearchDataManager getInstance() {
		if (instance == null) {
			instance = new SearchDataManager();
		}
		return instance;
	}

	private SearchDataManager() {
	}

	public void updateFromServer() {
		SharedPreferences preferences = CornApplication.getInstance().getPreferences();
		long now = System.currentTimeMillis();

		// Without a connection nothing is recorded or queued, so the stored update time stays
		// unchanged.
		boolean active = NetworkUtils.isNetworkConnected(CornApplication.getInstance());
		if (active) {

			SharedPreferences.Editor editor = preferences.edit();
			// The time is committed before any download starts, so it marks the attempt, not a
			// completed download.
			editor.putLong("key_search_last_update_time", now);
			editor.commit();

			ConfigDownloadTask task1 = new ConfigDownloadTask(this);
			task1.setSource(SearchUrls.getWordsCollectionUrl(getLocalVersion("search_word_collection.txt")), "search_word_collection.txt");
			// SERIAL_EXECUTOR runs the three tasks one after another on a single background
			// thread.
			task1.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);

			ConfigDownloadTask task2 = new ConfigDownloadTask(this);
			task2.setSource(SearchUrls.getFirstReplyUrl(getLocalVersion("search_voice_first_word.txt")), "search_voice_first_word.txt");
			task2.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);

			ConfigDownloadTask task3 = new ConfigDownloadTask(this);
			task3.setSource(SearchUrls.getNoResultReplyUrl(getLocalVersion("search_voice_noresult_reply.txt")), "search_voice_noresult_reply.txt");
			task3.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
		}
	}

	/**
	 * Returns the "version" field of a saved file. It falls back to "0" when the file is empty, is
	 * not valid JSON, or lacks the field. For example, a saved {"version":"3"} yields "3".
	 */
	private String getLocalVersion(String fileName) {
		String str1 = FileUtil.readFile(CornApplication.getInstance(), fileName);
		String localVersion = "0";
		if (!(StringUtils.isEmpty(str1))) {
			try {
				JSONObject jObj = new JSONObject(str1);
				localVersion = jObj.getString("version");
			} catch (Exception e) {
			}
		}
		return localVersion;
	}

	/**
	 * Each word getter loads the collection on demand and returns null if the file is empty or
	 * failed to parse.
	 */
	public List<String> getHotWords() {
		loadWordCollection();
		return this.wordCollection != null ? this.wordCollection.hotwords : null;
	}

	public List<String> getSearchWords() {
		loadWordCollection();
		return this.wordCollection != null ? this.wordCollection.searchwords : null;
	}

	public List<String> getAdWords() {
		loadWordCollection();
		return this.wordCollection != null ? this.wordCollection.adwords : null;
	}

	public List<String> getVoiceFirstWords() {
		// An empty file returns null right away and leaves the field null, so the next call reads
		// the file again.
		if (this.voiceFirstWords == null) {
			String str = FileUtil.readFile(CornApplication.getInstance(), "search_voice_first_word.txt");
			if (StringUtils.isEmpty(str)) {
				return null;
			}
			try {
				Gson gson = new Gson();
				this.voiceFirstWords = ((SearchData.VoiceFirstWord) gson.fromJson(str, new VoiceFirstWordToken(this).getType()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.voiceFirstWords != null ? this.voiceFirstWords.firstWords : null;
	}

	public List<String> getFailedWords() {
		loadVoiceNoResultReply();
		return this.voiceNoResultReplies != null ? this.voiceNoResultReplies.failedWords : null;
	}

	public List<String> getExpressionWords() {
		loadVoiceNoResultReply();
		return this.voiceNoResultReplies != null ? this.voiceNoResultReplies.expressionWords : null;
	}

	/**
	 * Parses the no-result reply file once. If the file is empty or parsing fails, the field stays
	 * null and the next getter call retries.
	 */
	private void loadVoiceNoResultReply() {
		if (this.voiceNoResultReplies == null) {
			String str = FileUtil.readFile(CornApplication.getInstance(), "search_voice_noresult_reply.txt");
			if (!(StringUtils.isEmpty(str))) {
				try {
					Gson gson = new Gson();
					this.voiceNoResultReplies = ((SearchData.VoiceNoResultReply) gson.fromJson(str, new VoiceNoResultReplyToken(this).getType()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same lazy load for the word collection shared by the hot, search and ad word getters.
	 */
	private void loadWordCollection() {
		if (this.wordCollection == null) {
			String str = FileUtil.readFile(CornApplication.getInstance(), "search_word_collection.txt");
			if (!(StringUtils.isEmpty(str))) {
				try {
					Gson gson = new Gson();
					this.wordCollection = ((SearchData.SearchWordCollection) gson.fromJson(str, new WordCollectionToken(this).getType()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
