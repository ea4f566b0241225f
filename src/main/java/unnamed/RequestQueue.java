/*
 * Singleton that runs JsonRequests on four pooled threads and posts each request's delivery
 * Runnable to the main looper. Both add methods feed the same deque: add through the executor at
 * the tail, addPriority directly at the head.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求队列: 请求在后台线程执行, 结果在主线程回调
 */
public class RequestQueue {
    private static RequestQueue instance;

    private final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.SECONDS, queue);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    private RequestQueue() {
        // Starting all core threads up front means execute hands work to the deque, and an entry
        // put straight in by offerFirst is taken by a waiting thread.
        executor.prestartAllCoreThreads();
    }

    /**
     * 排在队尾
     */
    public void add(JsonRequest request) {
        executor.execute(new RequestRunnable(request));
    }

    /**
     * 排在队首, 先于已排队的请求执行
     */
    public void addPriority(JsonRequest request) {
        queue.offerFirst(new RequestRunnable(request));
    }

    private class RequestRunnable implements Runnable {
        private final JsonRequest request;

        RequestRunnable(JsonRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // A canceled request is dropped before perform runs, so no delivery is posted.
            if (request.isCanceled()) {
                return;
            }
            final Runnable delivery = request.perform();
            // perform runs on the pool thread; only the Runnable it returns runs on the main
            // thread.
            mainHandler.post(delivery);
        }
    }
}
