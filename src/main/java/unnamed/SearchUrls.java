/*
 * Builds the three search configuration endpoint URLs from the shared base URL, adding the
 * caller's local version as a query parameter.
 */
package unnamed;

/**
 * 搜索相关请求URLs
 */
public class SearchUrls {

	public static String getWordsCollectionUrl(String localVersion) {
		String url = null;

		try {
			String baseUrl = UrlBuilder.getBaseUrl();
			// With localVersion "0", the URL ends in /search/wordscollection?version=0. If
			// getBaseUrl throws, the method returns null.
			url = baseUrl + "/search/wordscollection" + "?version=" + localVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}

	public static String getFirstReplyUrl(String localVersion) {
		String url = null;
		try {
			String baseUrl = UrlBuilder.getBaseUrl();
			url = baseUrl + "/search/firstreply" + "?version=" + localVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	public static String getNoResultReplyUrl(String localVersion) {
		String url = null;
		try {
			String baseUrl = UrlBuilder.getBaseUrl();
			url = baseUrl + "/search/noresultreply" + "?version=" + localVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

}
