/*
 * Holds two string identifiers as mutable public static fields.
 */
package app.resource;

public class SktcIds {
	public static String buttonId = "sktc_button_001";
	public static String closeId = "sktc_close_001";
}
