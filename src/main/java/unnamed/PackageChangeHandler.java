/*
 * When a change with state 1 arrives for an installed package, deletes the first task whose
 * pkgName addition matches it. That task's versionCode addition must also be at most the installed
 * version code.
 */
package unnamed;

import android.content.pm.PackageInfo;

import com.mitanor.cornassit.main.base.CornApplication;

import java.util.Iterator;
import java.util.Map;

class PackageChangeHandler implements AppListCallback {
 final DownloadTaskManager owner;

 PackageChangeHandler(DownloadTaskManager owner) {
  this.owner = owner;
 }

 @Override
 public void onPackageChanged(int cState, String packageName) {
  if (cState == 1
    && !StringUtils.isEmpty(packageName)) {
   PackageInfo pi = AppUtils.getPackageInfoOrNull(
     CornApplication.getInstance(), packageName);
   if (pi != null) {
    DownloadTask task = null;
    Iterator<Map.Entry<String, DownloadTask>> i = this.owner.tasks.entrySet()
      .iterator();
    while (i.hasNext()) {
     task = i.next().getValue();
     if (StringUtils.isEqual(
       task.getAdditionValue("pkgName"), packageName)) {
      try {
       int vCode = Integer.parseInt(task
         .getAdditionValue("versionCode"));
       if (pi.versionCode >= vCode) {
        break;
       }
      } catch (Exception e) {

       e.printStackTrace();
      }

     }
     // Only the break keeps task set, so after the loop task is either the match or null. A
     // missing or non-numeric versionCode skips the task.
     task = null;
    }
    if (task != null) {
     this.owner.deleteTask(task.getIden());
    }
   }
  }
 }
}
