/*
 * Converts text to toneless lowercase pinyin one character at a time through pinyin4j. It uses one
 * shared, lazily created instance whose output format is set once in the constructor.
 */
package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j），用于按首字母给应用分类
 */
public class PinyinHelper {

	/**
	 * Created on the first getInstance call; synchronization makes concurrent callers share one
	 * instance.
	 */
	private static PinyinHelper instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/**
	 * 每个汉字换成它的（第一个读音的）拼音，其他字符原样保留。例如"微信"为"weixin"，"QQ空间"为"QQkongjian"
	 */
	public String toPinyin(String text) {
		// Null in gives null out, and an empty string gives an empty string.
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, and those characters
				// fall through to the plain append below.
				pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// 不能转换的字符原样保留
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
