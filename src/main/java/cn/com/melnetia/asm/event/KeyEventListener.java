/*
 * Callback contract that reports an integer progress value, then a final one.
 */
package cn.com.melnetia.asm.event;

/**
 * Progress of a background step (TaskScheduler/ProgressTask, KeyEventManager).
 */
public interface KeyEventListener {
    void onProgress(int progress);

    void onFinish(int progress);
}
