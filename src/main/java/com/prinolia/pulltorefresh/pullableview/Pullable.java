/*
 * Reports whether a view can currently be pulled down or up.
 */
package com.prinolia.pulltorefresh.pullableview;

/**
 * PullableView interface
 */
public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
