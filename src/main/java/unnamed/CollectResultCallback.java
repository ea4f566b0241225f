package unnamed;

/**
 * 收藏/取消收藏请求的结果回调（TopicApi.collect）。
 * type：收藏对象的类别（1 文章、2 应用、4 玉米地热门），action：1 收藏、2 取消收藏，
 * id：收藏对象的ID，success：请求是否成功。
 */
public interface CollectResultCallback {

	void onCollectResult(int type, int action, String id, boolean success);
}
