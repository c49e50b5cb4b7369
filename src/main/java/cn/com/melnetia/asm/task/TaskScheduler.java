/*
 * A process-wide singleton around a single-thread ScheduledExecutorService and a map from each
 * Runnable to its ScheduledFuture. schedule and cancel keep the two in step, and every task runs
 * on the same thread, never in parallel with another.
 */
package cn.com.melnetia.asm.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs Runnables after a delay and then periodically on one background thread. A Runnable is
 * scheduled at most once; it stays scheduled until cancelled.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<Runnable, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    //delayMs后首次执行，之后每periodMs执行一次；已在计划中的任务先取消
    public void schedule(Runnable task, long delayMs, long periodMs) {
        // Rescheduling first cancels the earlier future, so one Runnable never runs on two
        // schedules. periodMs must be positive, or scheduleAtFixedRate throws.
        cancel(task);
        tasks.put(task, executor.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS));
    }

    public void cancel(Runnable task) {
        ScheduledFuture<?> future = tasks.remove(task);
        if (future != null) {
            // false lets a run in progress finish instead of interrupting it.
            future.cancel(false);
        }
    }

    public boolean isScheduled(Runnable task) {
        ScheduledFuture<?> future = tasks.get(task);
        // A periodic future is done once it is cancelled or once a run has thrown, which also
        // stops later runs.
        return future != null && !future.isDone();
    }

    public void shutdown() {
        synchronized (TaskScheduler.class) {
            // Clearing the singleton lets the next getInstance build a fresh scheduler, because
            // this executor rejects new tasks after shutdownNow.
            if (instance == this) {
                instance = null;
            }
        }
        tasks.clear();
        executor.shutdownNow();
    }
}
