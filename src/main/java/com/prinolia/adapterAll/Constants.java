/*
 * Shared image cache path and click type codes, whose values repeat across listeners.
 */
package com.prinolia.adapterAll;

public class Constants {
	public static final String FILE_CACHE = "imageloader/Cache";
	//listview-ItemClick
	public static final int ACT_TYPE = -1,FRIENDS = 0,MOVING = 1,MY_ACT_ONE = 0,MY_ACT_TWO = 1,MY_MOVING = 2;

}
