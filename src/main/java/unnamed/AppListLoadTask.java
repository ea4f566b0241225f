/*
 * Loads the installed-app list on a background thread, then refills MyAppFragment's shared app
 * list and re-sorts it by the fragment's current tab. doInBackground only delegates the scan. All
 * fragment state is touched in onPostExecute, which AsyncTask runs on the UI thread.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.mitanor.cornassit.main.base.CornApplication;
import com.mitanor.cornassit.main.mine.myapp.MyAppFragment;

import java.util.List;

public class AppListLoadTask extends AsyncTask {

    final MyAppFragment fragment;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInstalledApps((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showApps((List<AppInfo>) result);
    }

    private AppListLoadTask(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    public AppListLoadTask(MyAppFragment fragment, AppListLoadTask task) {
        this(fragment);
    }

    protected List<AppInfo> loadInstalledApps(Void... params) {
        return InstalledAppScanner.scanInstalledApps(CornApplication
                .getInstance());
    }

    protected void showApps(List<AppInfo> result) {
        if (result == null) {
            return;
        }

        PackageInfo appInfo = AppUtils.getOwnPackageInfo(CornApplication.getInstance());
        String appPackageName = "";
        if (appInfo != null) {
            appPackageName = appInfo.packageName;
        }

        // The fragment's list is cleared and refilled in place, so anything holding that same list
        // sees the new contents. A null result returns earlier and leaves the list untouched.
        MyAppFragment.getApps(fragment).clear();
        for (AppInfo info : result) {
            // The app's own package and hidden entries are left out.
            if (!StringUtils.equals(info.packageName, appPackageName) && !info.hidden) {
                MyAppFragment.getApps(fragment).add(info);
            }
        }

        // Sorting runs after the refill so the order matches the selected tab.
        fragment.sortBy(MyAppFragment.getCurrentTab(fragment));
    }
}
