/*
 * Creates non-daemon threads with a set priority and names made of the prefix, the pool number,
 * "-thread-" and the thread number.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按前缀命名线程并设置优先级的线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories, so each new factory takes the next pool number. With the prefix
     * "img-", the first factory names its threads img-1-thread-1, img-1-thread-2, and so on, and
     * the second names them img-2-thread-1 onward.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final int threadPriority;

    public NamedThreadFactory(int threadPriority, String threadNamePrefix) {
        this.threadPriority = threadPriority;
        this.namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        if (t.isDaemon()) {
            // Daemon status is inherited from the creating thread, so it is cleared here.
            t.setDaemon(false);
        }
        // Thread.setPriority throws IllegalArgumentException for values outside MIN_PRIORITY to
        // MAX_PRIORITY, so the constructor's value must fall in that range.
        t.setPriority(threadPriority);
        return t;
    }
}
