/*
 * Runnable that moves CornFieldHotFragment's list to a stored position. The list is reached
 * through a static field.
 */
package unnamed;

class SelectPositionTask implements Runnable {

    private final int position;
    final CornFieldHotFragment owner;

    SelectPositionTask(CornFieldHotFragment f, int pos) {
        owner = f;
        position = pos;
    }

    @Override
    public void run() {
        CornFieldHotFragment.listView.setSelection(position);
    }
}
