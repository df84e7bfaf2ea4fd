/*
 * Supplies executors: one lazily built pool shared by all callers, fresh pools per call, and
 * single-thread scheduled executors.
 */
package com.appsflyer.internal

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

// Shared executor, created on first use.
private val sharedExecutorLazy = lazy { newThreadPoolExecutor() }

/**
 * Each call builds a separate pool; core-thread timeout lets even the core thread exit when idle.
 */
internal fun newThreadPoolExecutor(): ExecutorService =
    ConfigurableThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS, SynchronousQueue())
        .apply { allowCoreThreadTimeOut(true) }

/**
 * The default lazy is synchronized, so concurrent first calls still create only one pool.
 */
internal fun sharedExecutor(): ExecutorService =
    sharedExecutorLazy.value

internal fun newSingleScheduledExecutor(): ScheduledExecutorService =
    Executors.newSingleThreadScheduledExecutor()

internal fun newScheduledExecutor(): ScheduledExecutorService =
    Executors.newScheduledThreadPool(1)
