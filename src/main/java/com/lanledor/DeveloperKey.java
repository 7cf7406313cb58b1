/*
 * Holds the developer key as one shared constant for other classes.
 */
package com.lanledor;

public class DeveloperKey {

	public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
