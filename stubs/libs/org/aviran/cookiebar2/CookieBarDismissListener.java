// Stand-in for the CookieBar library (org.aviran.cookiebar2): told when a cookie goes away, with the
// reason (see CookieBar's DISMISSED_* values).
package org.aviran.cookiebar2;

public interface CookieBarDismissListener {
	void onDismiss(int dismissType);
}
