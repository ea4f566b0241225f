/*
 * Routes image loading work to executors taken from ImageConfig plus a default one, and holds
 * state that tasks share: a name per task id, one ReentrantLock per URI string, and the pause flag
 * with its monitor. Load tasks and posted runnables go to the default executor. Network tasks
 * first pass through refreshExecutors, which rebuilds a built-in executor that has been shut down.
 * getPausedFlag and getPauseLock expose the pause state that pause and resume change.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Internal task dispatcher. Hands tasks to its executors,
 * recreates shut-down executors, keeps the pause state and
 * hands out one lock per key.
 */
class TaskDispatcher {

    final ImageConfig config;
    Executor ioExecutor;
    Executor networkExecutor;
    private Executor defaultExecutor;

    /**
     * Synchronized so that threads on different executors can add and remove names; holders with
     * equal ids share one entry.
     */
    private final Map<Integer, String> taskNames = Collections.synchronizedMap(new HashMap<>());
    /**
     * Weak keys: an entry can vanish once nothing else strongly references its URI string.
     */
    private final Map<String, ReentrantLock> locks = new WeakHashMap<>();
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final AtomicBoolean networkDenied = new AtomicBoolean(false);
    private final AtomicBoolean slowNetwork = new AtomicBoolean(false);
    private final Object pauseLock = new Object();

    TaskDispatcher(ImageConfig config) {
        this.config = config;
        this.ioExecutor = config.taskExecutor;
        this.networkExecutor = config.networkExecutor;
        // Not taken from config and never replaced by refreshExecutors.
        defaultExecutor = ImageLoaderFactory.createDefaultExecutor();
    }

    void execute(LoadTask task) {
        // Each task is wrapped with this dispatcher so the runnable can reach the shared locks and
        // pause state.
        defaultExecutor.execute(new LoadRunnable(this, task));
    }

    void executeNetwork(NetworkTask request) {
        // Must run first, so that a shut-down built-in pool is replaced instead of rejecting the
        // request.
        refreshExecutors();
        networkExecutor.execute(request);
    }

    final void refreshExecutors() {
        // Custom executors are never replaced, and the short-circuit keeps them from being cast;
        // built-in ones must be ExecutorService instances for this cast.
        if (!config.customTaskExecutor && ((ExecutorService) ioExecutor).isShutdown()) {
            ioExecutor = createExecutor();
        }

        if (!config.customNetworkExecutor && ((ExecutorService) networkExecutor).isShutdown()) {
            networkExecutor = createExecutor();
        }
    }

    private Executor createExecutor() {
        // Each rebuild makes a fresh pool from the configured size, thread priority and cache
        // policy.
        return ImageLoaderFactory.createExecutor(config.threadPoolSize, config.threadPriority, config.cachePolicy);
    }

    String getTaskName(TaskHolder task) {
        return taskNames.get(task.getId());
    }

    void setTaskName(TaskHolder task, String name) {
        taskNames.put(task.getId(), name);
    }

    void removeTaskName(TaskHolder task) {
        taskNames.remove(task.getId());
    }

    /**
     * Sets the paused flag until {@link #resume()} is called.
     */
    void pause() {
        paused.set(true);
    }

    /**
     * Clears the paused flag and wakes up all threads waiting on the pause lock.
     */
    void resume() {
        // The flag is cleared before notifyAll, so any woken thread already reads false.
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    void post(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    ReentrantLock getLock(String uri) {
        // Equal URI strings get the same lock while the entry survives. After a weak key is
        // collected, the next call makes a new lock.
        ReentrantLock lock = locks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(uri, lock);
        }

        return lock;
    }

    AtomicBoolean getPausedFlag() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }

    boolean isNetworkDenied() {
        return networkDenied.get();
    }

    boolean isSlowNetwork() {
        return slowNetwork.get();
    }
}
