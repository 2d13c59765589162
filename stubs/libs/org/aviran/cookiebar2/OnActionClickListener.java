// Stand-in for the CookieBar library (org.aviran.cookiebar2): the cookie's action button was pressed.
package org.aviran.cookiebar2;

public interface OnActionClickListener {
	void onClick();
}
