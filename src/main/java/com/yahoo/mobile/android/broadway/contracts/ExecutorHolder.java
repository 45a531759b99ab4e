/*
 * Contract holding a replaceable Executor, with methods to execute a Runnable and to post one to
 * the main thread.
 */
package com.yahoo.mobile.android.broadway.contracts;

import java.util.concurrent.Executor;

public interface ExecutorHolder {
    public Executor getExecutor();

    public void setExecutor(Executor executor);

    public void execute(Runnable runnable);

    public void postToMain(Runnable runnable);
}
