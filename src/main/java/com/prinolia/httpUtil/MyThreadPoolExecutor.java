/*
 * Holds one shared pool of 10 threads with an unbounded queue, so extra tasks wait instead of
 * being rejected. put swallows any rejection, and that task is dropped without notice.
 */
package com.prinolia.httpUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 线程池的封装
 * */
public class MyThreadPoolExecutor {
	private static ThreadPoolExecutor pool = new ThreadPoolExecutor(10,
			10, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
			new ThreadPoolExecutor.AbortPolicy());

	/**
	 * 调用方法，并给线程池加一个runnable
	 * */
	public static void put(Runnable runnable) {
		try {
			pool.execute(runnable);
		} catch (Exception e) {

		}
	}
}
