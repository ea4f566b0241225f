/*
 * Target through which a load task writes its decoded image, so the task works the same whether
 * the view is alive or has already been collected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 加载任务的目标：一个（可能已被回收的）视图和要解码到的尺寸
 */
interface TaskHolder {

    /**
     * 同一视图的标识，视图被复用时新任务替换旧任务
     */
    int getId();

    int getWidth();

    int getHeight();

    /**
     * @return 视图，没有视图或视图已被回收时为null
     */
    View getView();

    /**
     * @return 视图已被回收时为true
     */
    boolean isCollected();

    void setImageBitmap(Bitmap bitmap);

    void setImageDrawable(Drawable drawable);
}
