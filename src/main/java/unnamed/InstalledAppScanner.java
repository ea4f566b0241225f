/*
 * Builds one AppInfo for each installed package that has an ApplicationInfo. It records the label,
 * icon, system flag and version, plus an index letter from the label's pinyin. It also keeps
 * resources for later icon loading, and takes the install date and size from the package file.
 * Results come back in PackageManager order, unsorted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mitanor.cornassit.main.base.CornApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstalledAppScanner {


	public static List<AppInfo> scanInstalledApps(Context context) {
		List<AppInfo> appInfoList = new ArrayList<AppInfo>();
		// Packages are listed through the application's PackageManager; the passed context is used
		// only to create package contexts.
		PackageManager pm = CornApplication.getInstance()
				.getPackageManager();
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		if (packageInfoList != null) {
			PinyinHelper pinyin = PinyinHelper.getInstance();
			for(int i = 0; i<packageInfoList.size();i++) {
				PackageInfo packageInfo = packageInfoList.get(i);
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				if(applicationInfo == null) {
					continue;
				}
				AppInfo info = new AppInfo();
				
				// System apps are marked hidden rather than skipped, leaving filtering to callers.
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					info.hidden = true;
				} else {
					info.hidden = false;
				}
				info.packageName = packageInfo.packageName;
				info.name = applicationInfo.loadLabel(pm).toString().trim();
				info.drawable = applicationInfo.loadIcon(pm);
				if(!StringUtils.isEmpty(info.name)) {
					String pishort = pinyin.toPinyin(info.name);
					if(!StringUtils.isEmpty(pishort)) {
						// The upper-cased first pinyin letter becomes the category: a label whose
						// pinyin starts with "w" gets "W", while a digit or symbol gets "#". With
						// an empty name or pinyin, category is not assigned here.
						String pi = pishort.substring(0, 1).toUpperCase(Locale.ENGLISH);
						if (pi.matches("[A-Z]")) {
							info.category = pi;
						} else {
							info.category = "#";
						}
					}
				}
				info.versionName = packageInfo.versionName;
				info.versionCode = packageInfo.versionCode;
				
				// If the package context cannot be created, the error is printed and the app is
				// still added, only without resources and iconResId.
				try {
					Context wrapContext = context.createPackageContext(
							packageInfo.packageName,
							Context.CONTEXT_IGNORE_SECURITY);
					info.resources = wrapContext.getResources();
					info.iconResId = applicationInfo.icon;
				} catch (Exception e) {
					e.printStackTrace();
				}
				File file = new File(applicationInfo.publicSourceDir);
				if (file != null && file.exists()) {
					// Install date is the later of the package's last update time and the file's
					// modification time, e.g. 1000 and 1500 give 1500; a missing file leaves date
					// and size unassigned.
					info.installDate = packageInfo.lastUpdateTime >= file.lastModified() ? packageInfo.lastUpdateTime
							: file.lastModified();
					info.sizeText = FileUtil.formatFileSize(file.length());
					info.dataSize = file.length();
				}
				appInfoList.add(info);
			}
		}
		return appInfoList;
	}
}
