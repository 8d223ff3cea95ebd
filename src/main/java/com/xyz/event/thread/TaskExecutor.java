/*
 * Process-wide holder of thread pools that runs ExecutorTask objects on a pool chosen by an
 * integer code. The pools for codes 1 to 3 are created with the instance, and those for 4 to 6 on
 * first use inside the synchronized executeOnPool. The Runnable entry points wrap the work in an
 * ExecutorTask, optionally sleeping first, and send it to the default cached pool.
 */
package com.xyz.event.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static TaskExecutor instance;
    private ExecutorService defaultPool = null; //缓存线程池
    private ExecutorService singleThreadPool = null; //单线程池
    private ExecutorService cachedPool = null; //缓存线程池
    private ExecutorService lazySinglePool = null; //单线程池
    private ExecutorService fixedPool = null; //固定线程池(5)
    private ExecutorService lazySingleQueuePool = null; //单线程任务队列池

    protected TaskExecutor() {
        defaultPool = Executors.newCachedThreadPool();
        singleThreadPool = Executors.newSingleThreadExecutor();
        cachedPool = Executors.newCachedThreadPool();
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null)
            instance = new TaskExecutor();
        return instance;
    }


    /**
     * @param type 1-单线程池  2-默认缓存线程池 3-独立缓存线程池 4-单线程池 5-固定线程池(max:5) 6-单线程任务队列
     */
    public synchronized void executeOnPool(ExecutorTask task, int type) {
        // Any code outside 1 to 6 falls to default, and the task is dropped without running and
        // without an error.
        switch (type) {
            case 1:
                singleThreadPool.execute(task);
                break;
            case 2:
                defaultPool.execute(task);
                break;
            case 3:
                cachedPool.execute(task);
                break;
            case 4:
                if (lazySinglePool == null) lazySinglePool = Executors.newSingleThreadExecutor();
                lazySinglePool.execute(task);
                break;
            case 5:
                // Holds at most five worker threads, and extra tasks wait in the pool's queue.
                if (fixedPool == null) fixedPool = Executors.newFixedThreadPool(5);
                fixedPool.execute(task);
                break;
            case 6:
                if (lazySingleQueuePool == null) lazySingleQueuePool = Executors.newSingleThreadExecutor();
                lazySingleQueuePool.execute(task);
                break;
            default:
                break;
        }
    }

    /**
     * @param task 使用默认线程池执行耗时操作任务
     */
    public void execute(ExecutorTask task) {
        executeOnPool(task, 2);
    }


    /**
     * @param task 使用默认线程池执行耗时操作任务
     */
    public void execute(Runnable task) {
        executeDelayed(task, 0);
    }


    /**
     * @param task 使用默认线程池执行无结果的耗时操作任务(不会有返回值)
     */
    public void executeDelayed(final Runnable task, final long delay) {
        if (task != null) {
            ExecutorTask executorTask = new ExecutorTask() {
                @Override
                public void doWork() {
                    try {
                        // The sleep runs on the pool thread, so a delayed task holds a
                        // default-pool thread for the whole delay. An interrupt cuts the wait
                        // short, and the task still runs.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {

                    }
                    task.run();
                }
            };
            // Seconds since the epoch, cast to int.
            executorTask.setTimestamp((int) (System.currentTimeMillis() / 1000));
            execute(executorTask);
        }
    }
    
}
