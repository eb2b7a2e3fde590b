/*
 * Serializable holder of the key whose first character AZIndexer and PinyinComparator read.
 */
package com.common.ui.letterview;

import java.io.Serializable;

public class Sort implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty, so callers must set a non-empty key before indexing or sorting.
	 */
	public String sortKey = "";
	public void setSortKey(String key) {
		sortKey = key;
	}
	
	public String getSortKey() {
		return sortKey;
	}
}
