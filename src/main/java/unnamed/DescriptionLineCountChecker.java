/*
 * Posted by AppDetailContentFragment after the description text is set; when run, it shows the
 * expand icon only if the text spans more than three lines.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class DescriptionLineCountChecker implements Runnable {

	final AppDetailContentFragment fragment;
	private final TextView textView;

	DescriptionLineCountChecker(AppDetailContentFragment appdetailcontentfragment,
			TextView textview) {
		fragment = appdetailcontentfragment;
		textView = textview;
	}

	@Override
	public void run() {
		if (textView.getLineCount() > 3) {
			fragment.expandIcon.setVisibility(View.VISIBLE);
		}
	}
}
