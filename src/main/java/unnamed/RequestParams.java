/*
 * Upload form that holds text fields and file fields in two insertion-ordered maps. Putting the
 * same name again replaces its earlier entry in that map.
 */
package unnamed;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传的表单: 文本字段和文件字段
 */
public class RequestParams {
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String name, String value) {
        fields.put(name, value);
    }

    public void put(String name, File file) {
        files.put(name, file);
    }
}
