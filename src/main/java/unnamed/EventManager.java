package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.data.UserInfo;
import com.mitanor.cornassit.main.mine.corncoin.MissionCompleteNotifyActivity;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 任务事件管理：应用内发生任务事件（登录、找应用、分享文章、打开轮播图……）时向服务器报告，
 * 服务器确认完成后记下并弹出任务完成提示。任务按天完成，换一天或注销后重新计算。
 */
public class EventManager {

	private static EventManager instance;

	// 当天已完成的任务
	private Set<MissionType> completed = new HashSet<MissionType>();
	// completed 所属的日期
	private String day;

	private EventManager() {
	}

	public static synchronized EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}

	/**
	 * 任务列表地址，未登录时为 null
	 */
	public String getMissionUrl() {
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		if (!userInfo.hasLogined) {
			return null;
		}
		return AccountUrls.getBaseUrl() + "/user/Mission?userid=" + encode(userInfo.userID);
	}

	/**
	 * 当天是否已完成该任务
	 */
	public synchronized boolean isMissionCompleted(MissionType type) {
		checkDay();
		return completed.contains(type);
	}

	/**
	 * 发生任务事件：已登录且当天未完成时报告服务器，服务器确认后完成任务
	 */
	public void trigger(MissionType type) {
		UserInfo userInfo = AccountManager.getHandler().getUserInfo();
		if (type == null || !userInfo.hasLogined || isMissionCompleted(type)) {
			return;
		}
		String url = AccountUrls.getBaseUrl() + "/user/CompleteMission?userid=" + encode(userInfo.userID)
				+ "&missionid=" + type.getId();
		RequestQueue.getInstance().add(new JsonRequest(url, null, new MissionReportListener(type), null));
	}

	/**
	 * 服务器已记下的任务（如登录成功、商城页面完成的任务）：记为完成并提示获得的玉米粒
	 */
	public void complete(MissionType type) {
		complete(type, type.getPoints());
	}

	synchronized void complete(MissionType type, int coin) {
		checkDay();
		if (type == null || !completed.add(type)) {
			return;
		}
		Context context = CornApplication.getInstance();
		Intent intent = new Intent(context, MissionCompleteNotifyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_mission_name", type.getTitle());
		intent.putExtra("extra_mission_coin", coin);
		context.startActivity(intent);
	}

	/**
	 * 注销：清空已完成的任务
	 */
	public synchronized void reset() {
		completed.clear();
	}

	private void checkDay() {
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		if (!today.equals(day)) {
			day = today;
			completed.clear();
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s != null ? s : "", "utf-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 任务报告的返回：ResultCode 为 1 时任务完成，Data 中 coin 为获得的玉米粒，money 为玉米币余额
	 */
	static class MissionReportListener implements ResponseListener<JSONObject> {
		private final MissionType type;

		MissionReportListener(MissionType type) {
			this.type = type;
		}

		@Override
		public void onResponse(JSONObject response) {
			if (response == null || response.optInt("ResultCode") != 1) {
				return;
			}
			JSONObject data = response.optJSONObject("Data");
			int coin = data != null ? data.optInt("coin", type.getPoints()) : type.getPoints();
			if (data != null && data.has("money")) {
				AccountManager.getHandler().updateMoney(data.optInt("money"));
			}
			EventManager.getInstance().complete(type, coin);
		}
	}
}
