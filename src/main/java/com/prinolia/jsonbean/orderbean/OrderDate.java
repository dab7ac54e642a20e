/*
 * Wraps the list of orders from a query reply; the list is null until set.
 */
package com.prinolia.jsonbean.orderbean;

import java.util.List;

/**
 * 约单查询返回的列表
 */
public class OrderDate {

	private List<Order> orders;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

}
