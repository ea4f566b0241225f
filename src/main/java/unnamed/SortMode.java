package unnamed;

/**
 * In UninstallAppAdapter, only SORT_NAME shows letter headers, and every mode shows the install
 * date.
 */
public enum SortMode
{
    /** 按打开频率排序*/
    SORT_FREQ,
    /** 按名称排序*/
    SORT_NAME,
    /** 按安装时间排序*/
    SORT_TIME,
    /** 按占用空间排序*/
    SORT_SIZE;
}
