/*
 * Wraps each submitted Runnable and keeps at most a fixed number of wrappers in a running list,
 * each handed to a fixed thread pool of that size, while the rest wait in a second list. When a
 * wrapper finishes, scheduleNext removes it and starts one waiting task, taken from the head or
 * the tail according to the schedule policy. Wrappers compare equal when their real Runnables are
 * equal, and the checks in both methods rely on that to keep one task from running twice at once.
 * execute and scheduleNext change the lists only while holding lock.
 */
package com.org.besth.supports.netcenter.netrequest.executor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs at most as many tasks at once as the core size it was built with, and queues the rest. It
 * also keeps the same real Runnable from running twice at the same time.
 */
public class SmartExecutor implements Executor {

    /**
     * Static and shared by every instance: createWithCoreSize(5) followed by createDefault() gives
     * both executors a limit of 5.
     */
    private static int mCoreSize = 3;

    /**
     * Copied at construction, so a later change to the static core size leaves this executor's
     * limit and pool size alone.
     */
    private final int mRunningLimit;

    private SchedulePolicy mSchedulePolicy;
    private ExecutorService mThreadPool;
    private LinkedList<WrappedRunnable> mWaitingTaskList;
    private LinkedList<WrappedRunnable> mRunningTaskList;
    private Object lock = new Object();

    private SmartExecutor() {
        mRunningTaskList = new LinkedList<WrappedRunnable>();
        mWaitingTaskList = new LinkedList<WrappedRunnable>();
        mRunningLimit = mCoreSize;
        mThreadPool = Executors.newFixedThreadPool(mRunningLimit);
        mSchedulePolicy = SchedulePolicy.LastInFirstRun;
    }

    public static SmartExecutor createDefault() {
        SmartExecutor instance = new SmartExecutor();
        return instance;
    }

    public static SmartExecutor createWithCoreSize(int coreSize) {
        mCoreSize = coreSize;
        return createDefault();
    }

    public void setSchedulePolicy(SchedulePolicy mSchedulePolicy) {
        this.mSchedulePolicy = mSchedulePolicy;
    }

    public SchedulePolicy getSchedulePolicy() {
        return mSchedulePolicy;
    }

    @Override
    public void execute(final Runnable command) {
        WrappedRunnable mCommand = new WrappedRunnable() {

            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    // The finally frees the slot and starts the next task even when the command
                    // throws.
                    scheduleNext(this);
                }
            }

            @Override
            public Runnable getRealRunnable() {
                return command;
            }

            // 以包装内的真实任务判断两个任务是否相同
            @Override
            public boolean equals(Object o) {
                // LinkedList contains and remove use only this equals, so a different wrapper of
                // the same Runnable is treated as the same task.
                WrappedRunnable target = (WrappedRunnable) o;
                return target.getRealRunnable().equals(command);
            }
        };

        synchronized (lock) {
            // 如果运行队列中的任务少于预设值，就交给线程池处理新的任务
            if (mRunningTaskList.size() < mRunningLimit) {
                /**
                 * 运行的队列中已经有同样的任务时，放入等待队列；没有的话，交给线程池执行
                 */
                for (WrappedRunnable temp : mRunningTaskList) {
                    // A task whose Runnable is already running waits, even when a slot is free.
                    if (temp.getRealRunnable().equals(command)) {

                        addWaitingTask(mCommand);

                        return;
                    }
                }
                mRunningTaskList.add(mCommand);
                mThreadPool.execute(mCommand);
            } else {
                addWaitingTask(mCommand);
            }
        }
    }

    /**
     * Keeps one waiting entry per real Runnable. With LastInFirstRun a resubmitted task moves to
     * the tail, which is taken first. With FirstInFirstRun it keeps its first position.
     */
    protected void addWaitingTask(WrappedRunnable mCommand) {
        if (mWaitingTaskList.contains(mCommand)) {
            // The calls in execute already hold lock, so this re-enters it.
            synchronized (lock) {
                if (mSchedulePolicy == SchedulePolicy.LastInFirstRun) {
                    mWaitingTaskList.remove(mCommand);
                    mWaitingTaskList.add(mCommand);
                }
            }
        } else {
            mWaitingTaskList.add(mCommand);
        }
    }

    protected void scheduleNext(WrappedRunnable command) {
        synchronized (lock) {
            // remove takes the first equal wrapper; the running list never holds two wrappers of
            // one Runnable, so the one removed is this one.
            boolean isSuccess = mRunningTaskList.remove(command);
            // 从运行队列中移除成功
            if (isSuccess) {
                WrappedRunnable nextCommand = null;
                Iterator<WrappedRunnable> it = null;
                // 按调度策略从等待队列中取出下一个任务
                switch (mSchedulePolicy) {
                    case FirstInFirstRun:
                        it = mWaitingTaskList.iterator();
                        break;

                    case LastInFirstRun:
                        it = mWaitingTaskList.descendingIterator();
                        break;

                    default:
                        break;
                }
                // Waiting tasks whose Runnable is still running are skipped: with A, B, C running,
                // [B2, D] waiting and FirstInFirstRun, when A ends B2 equals B and stays, and D
                // starts.
                while (it != null && it.hasNext()) {
                    WrappedRunnable candidate = it.next();
                    if (!mRunningTaskList.contains(candidate)) {
                        it.remove();
                        nextCommand = candidate;
                        break;
                    }
                }
                // At most one task starts for each one that finishes, so the running list stays
                // within the limit.
                if (nextCommand != null) {
                    mRunningTaskList.add(nextCommand);
                    mThreadPool.execute(nextCommand);
                }
            } else {
                // If the finished wrapper was not in the running list, both lists are emptied and
                // every waiting task is dropped.
                mRunningTaskList.clear();
                mWaitingTaskList.clear();
            }
        }
    }

    /**
     * Lets the executor reach the submitted Runnable behind each wrapper for its equality checks.
     */
    public abstract class WrappedRunnable implements Runnable {

        public abstract Runnable getRealRunnable();
    }
}
