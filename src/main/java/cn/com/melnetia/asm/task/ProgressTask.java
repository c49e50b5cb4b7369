/*
 * Counts one step per scheduled run. With steps 3, runs report progress 1, 2 and 3, and the third
 * run also cancels the task in TaskScheduler and calls onFinish(3). Once progress has reached
 * steps, or when steps is zero or less, every further run returns at once without reporting.
 */
package cn.com.melnetia.asm.task;

import cn.com.melnetia.asm.event.KeyEventListener;

/**
 * A periodic task that reports progress 1..steps, one step per run, then onFinish(steps) and
 * removes itself from the TaskScheduler.
 */
public class ProgressTask implements Runnable {

    private final KeyEventListener listener;
    private final int steps;
    private int progress;

    public ProgressTask(KeyEventListener listener, int steps) {
        this.listener = listener;
        this.steps = steps;
    }

    @Override
    public void run() {
        if (progress >= steps) {
            return;
        }
        progress++;
        listener.onProgress(progress);
        if (progress >= steps) {
            TaskScheduler.getInstance().cancel(this);
            listener.onFinish(progress);
        }
    }
}
