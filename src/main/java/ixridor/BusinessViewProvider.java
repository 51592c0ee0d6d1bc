/*
 * Contract for any object that hands out an Android View on request.
 */
package ixridor;

import android.view.View;

public interface BusinessViewProvider {
	public View getBusinessView();
}
