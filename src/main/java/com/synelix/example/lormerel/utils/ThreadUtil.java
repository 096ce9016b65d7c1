/*
 * Runs submitted tasks on one shared cached pool, which adds threads on demand and reuses idle
 * ones.
 */
package com.synelix.example.lormerel.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void submit(Runnable runnable) {
		pool.submit(runnable);
	}
}
