/*
 * Provides one process-wide scheduled executor. getInstance lazily builds a
 * ScheduledThreadPoolExecutor sized to the processor count plus one, with threads named by a
 * NamedThreadFactory, and every later call returns that same object. Each task method rejects null
 * tasks and wraps the rest before delegating to that executor: Runnables go into a PooledTask that
 * also receives this object, and Callables go into a ForwardingCallable. Lifecycle calls pass
 * straight through, and close combines them into a shutdown that blocks until the pool has
 * terminated.
 */
package com.yahoo.mobile.client.share.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ThreadPoolExecutorSingleton implements ScheduledExecutorService, AutoCloseable {
    /**
     * Set only inside getInstance. An instance built with the implicit constructor keeps it null,
     * and each delegating method would then throw NullPointerException.
     */
    public ScheduledThreadPoolExecutor executor;
    /**
     * Volatile so that the unlocked read in getInstance sees either null or a fully built instance
     * whose executor is already set.
     */
    public static volatile ThreadPoolExecutorSingleton instance = null;
    /**
     * Computed once at class load; for example, 8 available processors give a pool of 9 core
     * threads.
     */
    public static final int poolSize = Runtime.getRuntime().availableProcessors() + 1;

    public static ThreadPoolExecutorSingleton getInstance() {
        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two racing first callers from each creating a pool.
        if (instance == null) {
            synchronized (ThreadPoolExecutorSingleton.class) {
                if (instance == null) {
                    ThreadPoolExecutorSingleton threadPoolExecutorSingleton = new ThreadPoolExecutorSingleton();
                    int size = poolSize;
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
                    // Numbering starts at 0, so the first pool thread is
                    // ThreadPoolExecutorSingleton-ThreadPool-0 and the next ends in -1.
                    namedThreadFactory.threadCounter = 0;
                    namedThreadFactory.namePrefix = "ThreadPoolExecutorSingleton-ThreadPool";
                    threadPoolExecutorSingleton.executor = new ScheduledThreadPoolExecutor(size, namedThreadFactory);
                    // Published only after the executor is assigned, so no caller can get an
                    // instance whose executor is null.
                    instance = threadPoolExecutorSingleton;
                }
            }
        }
        return instance;
    }

    /**
     * A null collection yields an empty list rather than an error. A null element throws
     * NullPointerException and the partly built list is discarded. Results keep the input order.
     */
    public static ArrayList toCallables(Collection collection) {
        if (collection == null) {
            return new ArrayList(0);
        }
        ArrayList arrayList = new ArrayList(collection.size());
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Callable callable2 = (Callable) it.next();
            if (callable2 == null) {
                throw new NullPointerException("Callable null");
            }
            arrayList.add(new androidx.loader.content.ForwardingCallable(callable2, 5));
        }
        return arrayList;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.executor.awaitTermination(timeout, unit);
    }

    @Override
    public final void close() {
        // Does nothing once the pool has terminated; otherwise it stops accepting tasks and then
        // waits in one-day slices until termination.
        if ((ScheduledExecutorService) this != ForkJoinPool.commonPool() && !isTerminated()) {
            shutdown();
            boolean terminated = false;
            boolean interrupted = false;
            while (!terminated) {
                try {
                    terminated = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // Only the first interrupt triggers shutdownNow, which tries to stop running
                    // tasks. Later interrupts are absorbed and waiting resumes, so close returns
                    // only after termination.
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // Restores the interrupt status absorbed by the loop so that callers can still see
                // it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void execute(Runnable command) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        // The pool runs a PooledTask holding this singleton and the command, not the raw command.
        this.executor.execute(new com.bumptech.glide.load.engine.PooledTask(this, command));
    }

    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return this.executor.invokeAll(toCallables(tasks));
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        Callable callable;
        // Each task is validated and wrapped; the wrapped list is what gets invoked.
        ArrayList arrayList = new ArrayList(tasks.size());
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            callable = (Callable) it.next();
            if (callable == null) {
                throw new NullPointerException("Callable null");
            }
            arrayList.add(new androidx.loader.content.ForwardingCallable(callable, 5));
        }
        return this.executor.invokeAll(arrayList, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        // Per ExecutorService, this returns the result of one wrapped task that completed without
        // throwing.
        return this.executor.invokeAny(toCallables(tasks));
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.executor.invokeAny(toCallables(tasks), timeout, unit);
    }

    @Override
    public final boolean isShutdown() {
        return this.executor.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.executor.isTerminated();
    }

    @Override
    public final ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        return this.executor.schedule(new com.bumptech.glide.load.engine.PooledTask(this, command), delay, unit);
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
        if (callable == null) {
            throw new NullPointerException("Callable null");
        }
        // Callables are wrapped in ForwardingCallable, not in PooledTask as the Runnable overloads
        // are.
        return this.executor.schedule(new androidx.loader.content.ForwardingCallable(callable, 5), delay, unit);
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        // The one PooledTask wrapper is run again for each period, so its command runs once per
        // period until cancelled or until a run throws.
        return this.executor.scheduleAtFixedRate(new com.bumptech.glide.load.engine.PooledTask(this, command), initialDelay, period, unit);
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        if (command == null) {
            throw new NullPointerException("Runnable null");
        }
        return this.executor.scheduleWithFixedDelay(new com.bumptech.glide.load.engine.PooledTask(this, command), initialDelay, delay, unit);
    }

    @Override
    public final void shutdown() {
        this.executor.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.executor.shutdownNow();
    }

    @Override
    public final Future submit(Callable task) {
        if (task == null) {
            throw new NullPointerException("Callable null");
        }
        return this.executor.submit(new androidx.loader.content.ForwardingCallable(task, 5));
    }

    @Override
    public final Future submit(Runnable task) {
        if (task == null) {
            throw new NullPointerException("Runnable null");
        }
        return this.executor.submit(new com.bumptech.glide.load.engine.PooledTask(this, task));
    }

    @Override
    public final Future submit(Runnable task, Object result) {
        if (task == null) {
            throw new NullPointerException("Runnable null");
        }
        // The given result is passed to the executor's submit, so the Future yields it once the
        // wrapped task completes.
        return this.executor.submit(new com.bumptech.glide.load.engine.PooledTask(this, task), result);
    }
}
