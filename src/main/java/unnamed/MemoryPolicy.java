/*
 * Names the two orders in which a queue of tasks can be served.
 */
package unnamed;

/**
 * 任务队列的处理顺序：先进先出或后进先出
 */
public enum MemoryPolicy {
    FIFO, LIFO
}
