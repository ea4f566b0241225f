/*
 * Wraps a non-cancelable loading dialog whose two animated backgrounds start as soon as it is
 * built. Dismissal is routed through ProgressDismissForwarder to whatever DismissListener is set,
 * so the owner learns when the dialog closes, including after cancel().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.mitanor.cornassit.R;

public class ProgressDialogHelper {
	private Dialog dialog;
	private TextView contentText;
	DismissListener listener;
	
	public ProgressDialogHelper(Context context){
		this.dialog = new Dialog(context, R.style.CommonDialog);
		this.dialog.setContentView(R.layout.common_progress_dialog);
		// The back key cannot close it, and the wrapped dialog is private, so this class only
		// closes it through cancel().
		this.dialog.setCancelable(false);
		// dismissForwarder is set by a field initializer, which runs before this constructor body,
		// so it already holds a value here.
		this.dialog.setOnDismissListener(dismissForwarder);
		this.contentText = (TextView)dialog.findViewById(R.id.tv_content);
		View layoutPic = dialog.findViewById(R.id.loading_pic);
		View layoutDot = dialog.findViewById(R.id.loading_dot);
		// A background that is not an AnimationDrawable throws here and is only logged, which
		// leaves the dialog static.
		try{
			((AnimationDrawable)layoutPic.getBackground()).start();
			((AnimationDrawable)layoutDot.getBackground()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void show(){
		this.dialog.show();
	}
	
	private DialogInterface.OnDismissListener dismissForwarder = new ProgressDismissForwarder(
	        this);

	public void setListener(DismissListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		this.dialog.cancel();
	}
}
