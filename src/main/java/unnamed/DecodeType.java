package unnamed;

/**
 * 解码时的缩小方式
 */
public enum DecodeType {
    /**
     * 按2的幂缩小，最快
     */
    IN_SAMPLE_POWER_OF_2,
    /**
     * 按整数倍缩小
     */
    IN_SAMPLE_INT
}
