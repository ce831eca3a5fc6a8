/*
 * Wraps the server's event list; isEmpty treats a null list the same as an empty one, so callers
 * need no separate null check.
 */
package com.cs.bd.luckydog.core.http.bean;

import java.util.List;

public class Events {
	private final List<Event> mEvents;

	public Events(List<Event> events) {
		mEvents = events;
	}

	public boolean isEmpty() {
		return mEvents == null || mEvents.isEmpty();
	}
}
