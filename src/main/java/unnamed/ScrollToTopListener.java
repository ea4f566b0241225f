/*
 * A click on the top button jumps the list to position 0, its first row.
 */
package unnamed;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {

    final CornFieldTabFragment owner;
    ScrollToTopListener(CornFieldTabFragment f){
        owner = f;
    }

    @Override
    public void onClick(View view) {
        owner.listView.setSelection(0);
    }
}
