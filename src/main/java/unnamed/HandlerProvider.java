/*
 * Supplies the Handler that ApkInstallerTask sends status messages through.
 */
package unnamed;

import android.os.Handler;

/**
 * 具有Handler的对象
 */
public interface HandlerProvider 
{
	public Handler getHandler();
}
