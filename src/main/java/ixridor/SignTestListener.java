/*
 * Callback contract that hands over one EldeTraItem for a sign test.
 */
package ixridor;

import app.eldetra.EldeTraItem;

public interface SignTestListener {
	public void onSignTest(EldeTraItem item);
}
