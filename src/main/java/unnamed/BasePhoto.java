package unnamed;

/**
 * A picture on the device, known by its path, with its selection state in the picture grid.
 */
public abstract class BasePhoto {

	private boolean selected;

	public abstract String getPath();

	public abstract void setPath(String path);

	/**
	 * The path is what tells pictures apart.
	 */
	public String getId() {
		return getPath();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
