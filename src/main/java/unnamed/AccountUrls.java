/*
 * Builds the GET URLs for the account service as a base address plus a path and query parameters;
 * URLs that carry a password use its MD5 hex digest instead of the plain text. Builders return
 * null when a required argument is empty. buildMoneyUrl and buildGameInfoUrl take the user ID and
 * token from the current AccountManager user.
 */
package unnamed;

import com.mitanor.cornassit.base.analytics.AnalyticsManager;
import com.mitanor.cornassit.main.data.UserInfo;

import java.net.URLEncoder;
import java.security.MessageDigest;

// 账号请求Url生成器
public class AccountUrls {
	
	/**
	 * A system property overrides the default host.
	 */
	public static String getBaseUrl() {
		return System.getProperty("cornassit.account.url", "http://ucenter.example");
	}
	
	// 登录
	public static String buildLoginUrl(String phonenum, String password) {
		String url = null;
		// md5 returns null for an empty password, which the check below turns into a null URL.
		String md5 = md5(password);
		
		if(StringUtils.isEmpty(phonenum) || StringUtils.isEmpty(md5))
			return url;
		
		try {
			url = getBaseUrl() + "/Account/Login?";
			url += "phonenum=" + URLEncoder.encode(phonenum, "UTF-8");
			url += "&password=" + URLEncoder.encode(md5, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}

	
	// 注册
	public static String buildRegisterUrl(String phonenum, String password, String verifyCode) {
		String url = null;
		String md5 = md5(password);
		
		if(StringUtils.isEmpty(phonenum) || 
		   StringUtils.isEmpty(md5) || 
		   StringUtils.isEmpty(verifyCode))
			return url;
		
		try {
			url = getBaseUrl() + "/Account/Register?";
			url += "phonenum=" + URLEncoder.encode(phonenum, "UTF-8");
			url += "&password=" + URLEncoder.encode(md5, "UTF-8");
			url += "&verifyCode=" + URLEncoder.encode(verifyCode, "UTF-8");
			
			// Channel is appended without encoding, while Edition is URL-encoded.
			String channel = AnalyticsManager.getChannel();
			url += "&Channel=" + channel;
			
			String edition = AnalyticsManager.getAppVersion();
			url += "&Edition=" + URLEncoder.encode(edition, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}

	
	// 验证手机号是否已注册
	public static String buildCheckPhoneUrl(String phonenum) {
		String url = null;
		
		if(StringUtils.isEmpty(phonenum))
			return url;
		
		try {
			url = getBaseUrl() + "/Verify/CheckPhonenum?";
			url += "phoneNum=" + URLEncoder.encode(phonenum, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	// 验证手机验证码是否存在
	public static String buildCheckVerifyCodeUrl(String phonenum, String verifyCode) {
		String url = null;
		
		if(StringUtils.isEmpty(phonenum) || StringUtils.isEmpty(verifyCode))
			return url;
		
		try {
			url = getBaseUrl() + "/Verify/CheckVerifyCode?";
			url += "phonenum=" + phonenum;
			url += "&verifyCode=" + verifyCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	// 用手机号码加验证码来重置密码
	public static String buildResetPasswordUrl(String phonenum, String password, String verifyCode) {
		String url = null;
		String md5 = md5(password);
		
		if(StringUtils.isEmpty(phonenum) || 
		   StringUtils.isEmpty(md5) || 
		   StringUtils.isEmpty(verifyCode))
			return url;
		
		try {
			url = getBaseUrl() + "/Account/ResetPassword?";
			url += "phonenum=" + phonenum;
			url += "&password=" + md5;
			url += "&verifyCode=" + verifyCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	// 更换用户头像
	public static String buildChangeAvatarUrl(String userId) {
		String url = null;
		
		if(StringUtils.isEmpty(userId))
			return url;
		
		try {
			url = getBaseUrl() + "/Account/ChangeUserAvatar?";
			url += "userID=" + userId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	// 更换用户昵称
	public static String buildChangeNickNameUrl(String userId, String nickname, String token) {
		String url = null;
		
		if(StringUtils.isEmpty(userId) || 
		   StringUtils.isEmpty(nickname) || 
		   StringUtils.isEmpty(token))
			return url;
		
		try {
			url = getBaseUrl() + "/Account/ChangeNickName?";
			url += "userID=" + userId;
			url += "&nickname=" + URLEncoder.encode(nickname, "UTF-8");
			url += "&token=" + token;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	// 获取用户玉米币数量
	public static String buildMoneyUrl() {
		// getUserInfo may load the cached user first; null is returned when nobody is logged in,
		// and a null userID becomes an empty parameter.
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		if(!userInfo.hasLogined)
			return null;
		
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseUrl())
		  .append("/user/CornMoney?")
		  .append("userid=").append((userInfo.userID != null ? userInfo.userID : ""));
			
		return sb.toString();
	}
	
	
	// 获取短信验证码
	public static String buildSecurityCodeUrl(String phonenum, String type) {
		String url = null;
		
		if(StringUtils.isEmpty(phonenum))
			return url;
		
		try {
			url = getBaseUrl() + "/Account/SecurityCode?";
			url += "phonenum=" + phonenum;
			// A null type is concatenated as the text null.
			url += "&type=" + type;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	// 获取游戏列表
	public static String buildGameInfoUrl() {
		// Unlike buildMoneyUrl, there is no login check; a logged-out user yields empty userID and
		// token values.
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		
		String url = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getBaseUrl())
			  .append("/Account/MySDKGameInfo?")
			  .append("userID=").append((userInfo.userID != null ? userInfo.userID : ""))
			  .append("&token=").append((userInfo.accessToken != null ? userInfo.accessToken : ""));
			
			url = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	
	
	// MD5摘要(十六进制字符串)
	public static String md5(String s) {
		if(StringUtils.isEmpty(s))
			return null;
		
		byte[] bytes = null;
		try {
			// Empty input and any digest or encoding failure both return null.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			bytes = md5.digest(s.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// Each byte is masked to 0 to 255 and written as two lowercase hex digits, with a leading
		// zero for values under 0x10, so the 16-byte digest always gives 32 characters; byte -1
		// becomes ff and byte 10 becomes 0a.
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes) {
			int i = b & 0xff;
			if (i < 0x10)
				sb.append("0");
			
			sb.append(Integer.toHexString(i));
		}
		
		return sb.toString();
	}
}
