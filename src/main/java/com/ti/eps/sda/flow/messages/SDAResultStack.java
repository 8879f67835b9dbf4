/*
 * A single static key-value map shared by the whole process, used for passing values between steps
 * and pages; entries stay until removed.
 */
package com.ti.eps.sda.flow.messages;

import java.util.HashMap;

public class SDAResultStack {

	private static HashMap<String, Object> results = new HashMap<String, Object>();
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private SDAResultStack() {
		
	}
	
	public static void put(String key, Object value) {
		results.put(key, value);
	}
	
	public static Object get(String key) {
		return results.get(key);
	}
	
	public static void remove(String key) {
		results.remove(key);
	}
	
	/**
	 * Returns null both for an absent key and for a key stored with a null value.
	 */
	public static Object getAndRemove(String key) {
		Object value = results.get(key);
		results.remove(key);
		return value;
	}
	
}
