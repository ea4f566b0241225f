/*
 * Wraps PackageManager lookups and intents to launch, uninstall and inspect packages, check an APK
 * file, and start an install on a worker thread. Lookups catch every exception and return false or
 * null instead of throwing. Launch and uninstall intents both carry the package name as the
 * "recordId" extra.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {
	
	/**
	 * Installer tasks keyed by local APK path; SessionRunnable reads and fills it from worker
	 * threads, so a repeated path reuses the first task.
	 */
	static Map<String, ApkInstallerTask> sessions = new HashMap<String, ApkInstallerTask>();

	public static boolean launchApp(Context context, String packageName){
		boolean res = false;
		try {
			PackageManager pm = context.getPackageManager();
			// With no launcher activity this is null, so putExtra throws; the catch logs it and
			// false is returned.
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			intent.putExtra("recordId", packageName);
			context.startActivity(intent);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static boolean isInstalled(Context context, String packageName){
		try{
            PackageManager pm = context.getPackageManager();
            // Only whether this throws matters: an unknown package raises NameNotFoundException,
            // which becomes false.
            pm.getPackageInfo(packageName, 0);
            return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean isVersionAtLeast(Context context, String packageName, int minVersionCode){
		try{
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // Inclusive: with minVersionCode 5, an installed versionCode 5 passes and 4 fails.
            if(info != null && minVersionCode <= info.versionCode){
                return true;
            }else{
                return false;
            }
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	@SuppressLint("HandlerLeak")
	public static boolean startInstallTask(Context context, String localPath){
		File file = new File(localPath);
		if(!file.exists()){
			return false;
		}
		
        // Created here so its Handler binds to the calling thread's Looper, where install messages
        // are handled; the caller's thread needs a Looper.
        HandlerProvider provider = new UiHandlerHolder();    
        
		new Thread(new SessionRunnable(provider, localPath, context)).start();
		
		// True only means the worker thread started, not that installing succeeded.
		return true;
	}

	public static void uninstallApp(Context context, String packageName) {
		if(!StringUtils.isEmpty(packageName)){
			// The package: scheme tells the delete action which app to remove.
			Uri packageUri = Uri.parse("package:"+ packageName);    
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageUri);    
			uninstallIntent.putExtra("recordId", packageName);
			context.startActivity(uninstallIntent); 
		}
	}
	
	public static PackageInfo getPackageInfoOrNull(Context context, String packageName){
		PackageInfo result = null;
		
		if(!StringUtils.isEmpty(packageName)){
			try {
				result = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * The file exists and parses as an APK.
	 */
	public static boolean isApkAvailable(Context context, String apkPath){
		if(StringUtils.isEmpty(apkPath) || !new File(apkPath).exists()){
			return false;
		}
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
	}
	
	public static PackageInfo getOwnPackageInfo(Context context){
		String packageName = context.getPackageName();
		return getPackageInfoOrNull(context, packageName);
	}

}
