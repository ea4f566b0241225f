/*
 * Jumps MyAppFragment's list to the section keyed by the first character of the chosen letter.
 */
package unnamed;

import com.mitanor.cornassit.main.mine.myapp.MyAppFragment;

public class MyAppSectionListener implements LetterChangeListener {

    final MyAppFragment fragment;

    public MyAppSectionListener(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String section) {
        int position = MyAppFragment.getAdapter(fragment).getPositionForSection(section.charAt(0));
        // -1 means no row has that letter, so the list stays where it is. Otherwise the header
        // count is added: adapter position 5 with one header selects list row 6.
        if (position != -1) {
            MyAppFragment.getListView(fragment).setSelection(position + MyAppFragment.getListView(fragment).getHeaderViewsCount());
        }
    }
}
