/*
 * A CommandList built from the same map and herd, whose hasQueue always returns false.
 */
package com.norvelin.legacy.pcc.model;

import java.util.HashMap;

public class ToDoList extends CommandList {

	public ToDoList(HashMap<String, Object> hm, PCCHerd pccHerd) {
		super(hm, pccHerd);
	}

	@Override
	public boolean hasQueue() {
		return false;
	}
}
