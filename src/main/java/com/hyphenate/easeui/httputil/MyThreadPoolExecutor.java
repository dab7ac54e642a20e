/*
 * Runs tasks on one shared static pool of ten threads; its queue is unbounded, so put does not
 * block and extra tasks wait in FIFO order.
 */
package com.hyphenate.easeui.httputil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPoolExecutor
{
    private static ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 5, TimeUnit.SECONDS, 
            	new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
    
    public static void put(Runnable runnable )
    {
    	try
    	{
    		pool.execute(runnable);
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    }
}
