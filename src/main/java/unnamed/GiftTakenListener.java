package unnamed;

/**
 * 礼品加载收到变化监听器。可用于监听礼品领取之类的事件
 */
public interface GiftTakenListener {

    /**
     * 收到某个礼品领取反馈
     *
     * @param success    获取结果
     * @param giftId     被获取的礼品Id
     * @param takenCount 新的领取量，仅当有效的时候才大于0
     */
    void onGiftTaken(boolean success, String giftId, int position, int takenCount);

}
