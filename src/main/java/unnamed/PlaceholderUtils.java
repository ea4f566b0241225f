/*
 * One static method with an empty body; calling it does nothing.
 */
package unnamed;

import android.content.Context;

public class PlaceholderUtils {
	
	public static void doNothing(Context context, String localPath){
		
	}

}
