/*
 * Runs tasks on one shared cached thread pool and names each worker thread after the code that
 * submitted the task. getInstance lazily creates the single manager. execute wraps each task in a
 * NamedRunnable, which renames the thread when the task starts.
 */
package com.calverex.common.util.thread;

import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private SparseArray<ExecutorService> threadPools;
    private ExecutorService cachedPool;

    private static ThreadPoolManager instance;


    private ThreadPoolManager(){
        threadPools = new SparseArray<>();
        cachedPool = Executors.newCachedThreadPool();
    }

    public static ThreadPoolManager getInstance(){
        if(instance == null){
            synchronized (ThreadPoolManager.class){
                if(instance == null){
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable){
        Runnable r = new NamedRunnable(runnable,ThreadUtils.getCallerName());
        // submit wraps the task in a Future that is then discarded, so an exception thrown by the
        // task is captured there and does not reach the thread's uncaught handler.
        cachedPool.submit(r);
    }


    static class NamedRunnable implements Runnable {
        static int threadCounter;
        private Runnable task;
        private String threadName;
        static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
        public NamedRunnable(Runnable runnable, String name) {
            task = runnable;
            threadName = name + "_[" + timeFormat.format(new Date()) +"]";

        }
        @Override
        public void run() {
            // Produces names such as "MainActivity.onCreate():42_[HHmmss]_threadId_count". The
            // timestamp is taken at submission, and the count is shared across all tasks.
            ThreadUtils.setThreadName(Thread.currentThread(),threadName+"_"+Thread.currentThread().getId()+"_"+(++threadCounter));
            long startTime = System.currentTimeMillis();
            task.run();
            long time = System.currentTimeMillis() - startTime;
        }

    }
}
