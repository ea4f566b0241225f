/*
 * Supplies a CallbackHandler bound to the Looper of the constructing thread.
 */
package unnamed;

import android.os.Handler;

class UiHandlerHolder implements HandlerProvider {
	
	public Handler handler;
    
    public UiHandlerHolder(){
        handler = new CallbackHandler(this);
    }
    
    @Override
    public Handler getHandler(){
        return handler;
    }

}
