/*
 * Shows each of seven guide pages at most once for the app's stored data. Every lanuchNN method
 * opens the private FLOWERPAGE preferences and reads the boolean key LANUCHNN, which defaults to
 * false. Only when that key is false does it write true, commit, and then start the matching page.
 * The static sp and editor are reassigned on every call, so they only ever hold the last-used
 * objects.
 */
package com.prinolia.toolsUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinolia.socilyue.FlowerPage_01;
import com.prinolia.socilyue.FlowerPage_02_nearInfo;
import com.prinolia.socilyue.FlowerPage_03_zhiliao;
import com.prinolia.socilyue.FlowerPage_04_chgZhiliao;
import com.prinolia.socilyue.FlowerPage_05_friend;
import com.prinolia.socilyue.FlowerPage_06_msg;
import com.prinolia.socilyue.FlowerPage_07_orderState;

public class MyFlowerPageManager {
	private static SharedPreferences sp = null; 
	private static SharedPreferences.Editor editor = null;
	
	public static void lanuch01(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		// A missing key reads as false, so the first call after install or after clearing app data
		// shows the page.
		boolean haveLunch = sp.getBoolean("LANUCH01", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH01", true);
			// commit writes synchronously before the page starts, so the flag is already stored
			// even if starting the page throws.
			editor.commit();
			FlowerPage_01.actionStart(context);
		}	
	}
	public static void lanuch02(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		// Same pattern as lanuch01 with key LANUCH02; the later methods differ only in key and
		// page.
		boolean haveLunch = sp.getBoolean("LANUCH02", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH02", true);
			editor.commit();
			FlowerPage_02_nearInfo.actionStart(context);
		}	
	}
	public static void lanuch03(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		boolean haveLunch = sp.getBoolean("LANUCH03", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH03", true);
			editor.commit();
			FlowerPage_03_zhiliao.actionStart(context);
		}	
	}
	public static void lanuch04(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		boolean haveLunch = sp.getBoolean("LANUCH04", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH04", true);
			editor.commit();
			FlowerPage_04_chgZhiliao.actionStart(context);
		}	
	}
	public static void lanuch05(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		boolean haveLunch = sp.getBoolean("LANUCH05", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH05", true);
			editor.commit();
			FlowerPage_05_friend.actionStart(context);
		}	
	}
	public static void lanuch06(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		boolean haveLunch = sp.getBoolean("LANUCH06", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH06", true);
			editor.commit();
			FlowerPage_06_msg.actionStart(context);
		}	
	}
	public static void lanuch07(Context context) {
		sp = context.getSharedPreferences("FLOWERPAGE", Context.MODE_PRIVATE);
		// Each key is independent: showing page 07 does not mark any other page as seen.
		boolean haveLunch = sp.getBoolean("LANUCH07", false);
		if (!haveLunch) {
			editor = sp.edit();
			editor.putBoolean("LANUCH07", true);
			editor.commit();
			FlowerPage_07_orderState.actionStart(context);
		}	
	}
}
