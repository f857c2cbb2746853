/*
 * Holds shared constants: the display modes of the minimal list.
 */
package com.obvizo.v2;

public class CommonConstants {

	public enum MinimalMode { PICTURE }
}
