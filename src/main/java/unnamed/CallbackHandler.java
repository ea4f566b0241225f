/*
 * Runs on the Looper it was created on: message code 1 shows msg.obj as a toast, other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final UiHandlerHolder owner;
    
    CallbackHandler(UiHandlerHolder owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 1:
        	AppUtil.showToast(msg.obj.toString());
        	break;
        }
    }
}
