/*
 * Runs submitted commands on a delegate executor through a FIFO queue. execute wraps each command,
 * appends it, and calls scheduleNext only when no task is active. scheduleNext moves the queue
 * head into activeTask and hands it to the delegate. Both methods hold the lock while touching the
 * queue and activeTask. Once a task is active, later commands only queue until scheduleNext runs
 * again, and each wrapper, TaskRunnable2 or QueuedRunnable depending on kind, is built with a
 * reference to this executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 串行执行器 (Serial Executor)
 *
 * 确保所有任务按顺序串行执行，同一时间只有一个任务在运行。
 * 使用任务队列管理待执行的任务，通过委托执行器实际运行任务。
 *
 * <h3>工作原理：</h3>
 * <pre>
 * 1. 新任务提交时包装后添加到队列
 * 2. 若当前没有活动任务，立即调度下一个任务
 * 3. 队列为空时停止调度
 * </pre>
 *
 * @see Executor
 */
public final class SerialExecutor implements Executor {

    /**
     * 待执行任务队列
     *
     * 使用ArrayDeque实现FIFO（先进先出）队列：
     * <ul>
     *   <li>提交任务时添加到队尾（add / offer）</li>
     *   <li>执行任务时从队头取出（poll）</li>
     * </ul>
     */
    public final ArrayDeque tasks;

    /**
     * 当前活动任务
     *
     * 引用正在执行或即将执行的任务。
     * 用于判断是否有任务正在运行：
     * <ul>
     *   <li>null表示空闲，可以立即执行新任务</li>
     *   <li>非null表示繁忙，新任务需要等待</li>
     * </ul>
     */
    public Runnable activeTask;

    /**
     * 底层执行器（委托执行器）
     *
     * 实际执行任务的执行器。
     * SerialExecutor本身不直接执行任务，而是：
     * <ol>
     *   <li>将任务存入队列</li>
     *   <li>从队列取出任务</li>
     *   <li>委托给底层执行器执行</li>
     * </ol>
     */
    public final Executor delegate;

    /**
     * 同步锁对象
     *
     * 用于保护共享状态（tasks队列和activeTask）的并发访问。
     */
    public final Object lock;

    /**
     * 执行模式：0 表示委托给 TaskExecutor，其他值表示委托给任意 Executor
     */
    public final int kind;

    /**
     * 构造函数
     *
     * @param delegate 底层执行器，用于实际执行任务
     */
    public SerialExecutor(Executor delegate) {
        // The plain Executor constructor sets kind 1, so execute and scheduleNext take their
        // default branches.
        this.kind = 1;
        this.delegate = delegate;  // 底层执行器
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    /**
     * 构造函数
     *
     * @param delegate 底层的 TaskExecutor，用于实际执行任务
     */
    public SerialExecutor(TaskExecutor delegate) {
        // Kind 0 marks a TaskExecutor delegate, which scheduleNext casts back to TaskExecutor
        // before calling execute.
        this.kind = 0;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.delegate = delegate;
    }

    /**
     * 执行任务（串行）
     *
     * 将任务添加到队列尾部，如果当前没有任务执行，立即开始执行。
     *
     * <h3>⚙️ 执行流程：</h3>
     * <ol>
     *   <li>获取同步锁</li>
     *   <li>包装任务</li>
     *   <li>将包装后的任务添加到队列尾部</li>
     *   <li>如果没有活动任务，调用scheduleNext</li>
     * </ol>
     */
    @Override
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                    // The idle check happens under the same lock as the enqueue, so concurrent
                    // submits cannot both start a task. With an idle executor, the first call
                    // schedules its task and the second only queues.
                    this.tasks.add(new TaskRunnable2(this, command, 3));
                    if (this.activeTask == null) {
                        this.scheduleNext();
                    }
                }
                return;
            default:
                synchronized (this.lock) {
                    // This branch uses offer rather than add; for an ArrayDeque with a non-null
                    // element, both append to the tail.
                    this.tasks.offer(new QueuedRunnable(command, this, 13));
                    if (this.activeTask == null) {
                        this.scheduleNext();
                    }
                }
                return;
        }
    }

    public final void scheduleNext() {
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                    // poll returns null on an empty queue, which resets activeTask to null and
                    // lets the next execute start its task immediately.
                    Runnable runnable = (Runnable) this.tasks.poll();
                    this.activeTask = runnable;
                    if (runnable != null) {
                        ((TaskExecutor) this.delegate).execute(runnable);
                    }
                }
                return;
            default:
                synchronized (this.lock) {
                    Runnable runnable = (Runnable) this.tasks.poll();
                    this.activeTask = runnable;
                    if (runnable != null) {
                        // The delegate is called while the lock is held, so a delegate that runs
                        // the command synchronously runs it inside this lock.
                        this.delegate.execute(runnable);
                    }
                }
                return;
        }
    }
}
