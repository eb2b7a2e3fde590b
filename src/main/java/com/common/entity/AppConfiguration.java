/*
 * Carries app-wide settings; debug starts true, and openDebug returns this so calls can be
 * chained.
 */
package com.common.entity;

public class AppConfiguration {
	/**
	 * 调试模式
	 */
	public boolean debug;

	public AppConfiguration() {
		debug = true;
	}
	
	public AppConfiguration openDebug(boolean flag) {
		this.debug = flag;
		return this;
	}

	public boolean isDebug() {
		return debug;
	}

}
