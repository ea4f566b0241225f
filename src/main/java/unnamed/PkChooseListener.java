package unnamed;

/**
 * Receives the gestures of a PK chooser: a press on its content starts a drag, and a drag past a
 * third of the width picks the left or the right side.
 */
public interface PkChooseListener {

	public void onDragStart();

	public void onLeftSelected(int models);

	public void onRightSelected(int models);
}
