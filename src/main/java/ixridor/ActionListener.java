/*
 * Callback contract that receives an action as a key string and a data string.
 */
package ixridor;

public interface ActionListener {
	public void onAction(String key,String data);
}
