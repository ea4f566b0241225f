/*
 * Describes List<T> for an element class known only at runtime, so Gson can parse a JSON array
 * into a list of that class.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListParameterizedType<T> implements ParameterizedType {
	private Class<?> elementType;
	
	public ListParameterizedType(Class<T> clazz) {
		elementType = clazz;
	}

	@Override
	public Type[] getActualTypeArguments() {
		return new Type[] { elementType };
	}

	@Override
	public Type getOwnerType() {
		// 内部类除外，其它都可不管
		return null;
	}

	@Override
	public Type getRawType() {
		return List.class;
	}

}
