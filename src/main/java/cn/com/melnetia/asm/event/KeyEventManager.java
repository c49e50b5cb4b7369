/*
 * Process-wide singleton that hands each listener to a one-thread executor, so callbacks run off
 * the caller's thread and in submission order; a null listener fails on the worker thread, not in
 * the caller.
 */
package cn.com.melnetia.asm.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs key-event work (such as injecting a key, which may not run on the main thread) on a
 * background thread, one job at a time.
 */
public class KeyEventManager {

    private static final KeyEventManager instance = new KeyEventManager();

    /**
     * A single worker thread means a second job waits until the first returns, so a slow listener
     * delays every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static KeyEventManager getInstance() {
        return instance;
    }

    //在后台线程依次回调onProgress(0)和onFinish(0)
    public void execute(final KeyEventListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(0);
                listener.onFinish(0);
            }
        });
    }
}
