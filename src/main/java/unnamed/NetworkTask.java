/*
 * Given a bitmap already taken from memory, runs the task's post-processor on the current thread
 * and hands the result to LoadTask.postDisplay, which rechecks that the view still wants it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 处理并显示内存缓存里已有的图片：在工作线程里做显示前处理（postProcessor），再回到显示线程显示
 */
final class NetworkTask implements Runnable {

    private final LoadTask task;
    private final Bitmap bitmap;

    NetworkTask(LoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Expects task.options.postProcessor to be set.
        task.postDisplay(task.options.postProcessor.process(bitmap));
    }
}
