/*
 * A serializable photo record identified by its file path: equals and hashCode use only path, so
 * two instances with the same path match in lists and sets whatever their type or selection state.
 */
package unnamed;

import java.io.Serializable;

public class Photo extends BasePhoto implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String path;

	private MediaType type = MediaType.IMAGE;
	
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Photo))
			return false;
		Photo other = (Photo) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}
	
}
