/*
 * Runs a once-per-second countdown and reports its start, each tick and its end through
 * InterfaceCountDown. A single-thread scheduled executor posts an empty message every second to a
 * Handler, which lowers the remaining seconds and calls back on the thread that created the
 * Handler. The executor and the counter are static, so every instance shares one countdown.
 */
package com.prinolia.toolsUtil.myCountDown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyCountDown {
	
	private CountDownRunnable runnable;
	private static ScheduledExecutorService service = null;
	private static int times = 0;   /* 倒计时(单位:秒) */
	private InterfaceCountDown countDownInterface = null;
	
	/**
	 * Example for a start at 3: ticks call timeRunning(2), (1) and (0), and the next tick calls
	 * timeOver and shuts the executor down.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (times <= 0)
			{ /* 停止倒计时,关闭定时器 */
				
				countDownInterface.timeOver();
				if (null != service)
				{
					service.shutdown();	
				}
				service=null;
				times = 0;
			}
			else
			{
				times = times - 1; // 减少一秒
				countDownInterface.timeRunning(times);
			}
		}
	};
	public void beginCountDown(Context context,int second,InterfaceCountDown cd){
		beginCountDown(context, second, cd,true);
	}
	private void beginCountDown(Context context,int second,InterfaceCountDown cd,boolean isFirst){
		// With no countdown active, sets the counter, calls timeBegin and schedules the first tick
		// one second later.
		if(null==service){
			countDownInterface=cd;
			times=second;
			cd.timeBegin(times);
			runnable = new CountDownRunnable();
			service = Executors.newSingleThreadScheduledExecutor();
			//初始化延时1秒,周期1秒(即每隔一秒执行一次)
			service.scheduleWithFixedDelay(runnable, 0x01, 0x01, TimeUnit.SECONDS);
			if(isFirst){
				cd.doSomething();
			}
		}else{
			// A running countdown is restarted with its remaining seconds, ignoring the new second
			// value and skipping doSomething; once the counter has reached 0 but timeOver has not
			// yet fired, a toast is shown instead.
			if(times>0){
				service.shutdown();
				service=null;
				beginCountDown(context, times, cd,false);
			}else{
				Toast.makeText(context, "过于频繁,稍候再试!",Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Calls timeOver at once; does nothing when no countdown is running.
	 */
	public void close(){
		if(null!=service){
			service.shutdown();
			service=null;
			times=0;
			countDownInterface.timeOver();
		}
	}
	private class CountDownRunnable implements Runnable {
		@Override
		public void run() {
			handler.obtainMessage().sendToTarget(); /* 通知Handler去更新视图组件 */
		}
	}
	public interface InterfaceCountDown{
		void timeBegin(int second);
		void timeRunning(int second);
		void doSomething();
		void timeOver();
	}
}
