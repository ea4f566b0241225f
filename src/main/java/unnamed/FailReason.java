package unnamed;

/**
 * 图片加载失败的原因
 */
public class FailReason {

    public enum FailType {
        /**
         * 读取或下载出错
         */
        IO_ERROR,
        /**
         * 数据不能解码成图片
         */
        DECODING_ERROR,
        /**
         * 内存不足
         */
        OUT_OF_MEMORY,
        /**
         * 其他错误
         */
        UNKNOWN
    }

    final FailType type;
    final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }
}
