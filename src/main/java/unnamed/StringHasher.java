/*
 * Strategy interface whose hash turns a string into a derived name.
 */
package unnamed;

/**
 * 由url生成缓存文件名
 */
public interface StringHasher {

    String hash(String input);
}
