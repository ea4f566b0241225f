package unnamed;

import java.util.Locale;

/**
 * 图片uri的协议
 */
public enum UriScheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), DRAWABLE("drawable"), UNKNOWN("");

    private final String prefix;

    UriScheme(String scheme) {
        // UNKNOWN gets the prefix "://", which fromUri never tests.
        this.prefix = scheme + "://";
    }

    /**
     * 按uri的前缀找协议，null和不认识的前缀为UNKNOWN
     */
    public static UriScheme fromUri(String uri) {
        if (uri != null) {
            for (UriScheme scheme : values()) {
                if (scheme != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(scheme.prefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * 去掉协议前缀，例如"file:///sdcard/a.jpg"得到"/sdcard/a.jpg"
     */
    public String crop(String uri) {
        return uri.substring(prefix.length());
    }

    /**
     * 加上协议前缀，例如FILE.wrap("/sdcard/a.jpg")得到"file:///sdcard/a.jpg"
     */
    public String wrap(String path) {
        return prefix + path;
    }
}
