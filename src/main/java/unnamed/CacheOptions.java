package unnamed;

/**
 * 写入磁盘缓存时的进度回调
 */
public interface CacheOptions {

    /**
     * @param current 已写入的字节数
     * @param total   总字节数，不知道时为-1
     * @return false时停止写入，这一项不进缓存
     */
    boolean onBytesCopied(int current, int total);
}
