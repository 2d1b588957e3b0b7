package es.elralor.android.clicblue.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

/**
 * Base HandlerThread that creates its Handler once the looper is prepared and
 * notifies any waiter on mHandlerLock.
 */
public abstract class ManagerThread extends HandlerThread {

    /**
     * Waiters should loop on mHandler being null while waiting here, since notifyAll fires only
     * once the handler exists.
     */
    protected final Object mHandlerLock = new Object();
    protected final String TAG;

    /**
     * Null until onLooperPrepared runs on the new thread, some time after start().
     */
    protected Handler mHandler = null;

    public ManagerThread(String name, int priority) {
        super(name, priority);
        this.TAG = getName();
    }

    @Override
    protected void onLooperPrepared() {
        // Created here so it binds to this thread's looper.
        this.mHandler = new Handler();

        Thread me = Thread.currentThread();
        Log.d(TAG, "Looper ready. Handler created with thread " +
                me.getName() + ", priority: " + me.getPriority() + ", process prio: " +
                Process.getThreadPriority(this.getThreadId()));

        synchronized (mHandlerLock) {
            mHandlerLock.notifyAll();
        }
    }

    @Override
    public boolean quit() {
        Log.d(TAG, "Quitting thread and removing pending messages");
        boolean res = super.quit();
        // Removes every pending callback and message, since the token is null. There is no handler
        // until the looper is prepared.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        return res;
    }
}
