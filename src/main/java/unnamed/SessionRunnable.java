/*
 * Worker-thread body for an APK install: takes the task stored for the path or stores a new one,
 * then installs with a fresh random UUID string.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

class SessionRunnable implements Runnable {
    
    private final HandlerProvider callback;
    private final String path;
    private final Context context;
    
    SessionRunnable(HandlerProvider callback, String path, Context context){
        this.callback = callback;
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
    	// Built on every run, even when a stored task replaces it; a reused task keeps its first
    	// HandlerProvider.
    	ApkInstallerTask task = new ApkInstallerTask(callback);
    	if(AppUtils.sessions.containsKey(path)){
    		task = AppUtils.sessions.get(path);
    	}else{
    		AppUtils.sessions.put(path, task);
    	}
    	task.install(context, path, UUID.randomUUID()
				.toString());
    }
}
