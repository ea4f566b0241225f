/*
 * Overrides offer and remove to work at the head of the deque, so the newest item added is the
 * first one taken.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 后进先出的任务队列：新任务放在队首，先被执行（列表快速滑动时先加载看得见的图片）
 */
public class LifoBlockingDeque<T> extends LinkedBlockingDeque<T> {

    @Override
    public boolean offer(T e) {
        return super.offerFirst(e);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
