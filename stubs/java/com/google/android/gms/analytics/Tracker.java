// Stands in for the Google Analytics service's Tracker; the service can't be had, so hits are not sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void send(Map<String, String> params) {
	}
}
