/*
 * Contract for supplying a map of string values keyed by string names.
 */
package ixridor;

import java.util.HashMap;

public interface CommonParamsProvider {
	public HashMap<String, String> getCommonParams();
}
