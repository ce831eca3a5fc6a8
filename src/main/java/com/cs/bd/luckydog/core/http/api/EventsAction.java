/*
 * Fetches the lottery events from "/api/v1/lottery" and returns them wrapped in an Events object.
 * The superclass parses the JSON with a reflected List<Event> type, and an empty result raises
 * ApiException code -10001.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.Events;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EventsAction extends AbsCurrencyAction<Events> {
	public static final String TAG = "EventsAction";

	private final static Type TYPE = new TypeToken<List<Event>>() {
	}.getType();

	public EventsAction() {
		super(TAG, TYPE, "/api/v1/lottery");
	}

	@Override
	protected Events parseData(String json) throws Exception {
		// The superclass decodes with TYPE, so its untyped result is cast back to the list form.
		final List<Event> eventGroupList = (List<Event>) super.parseData(json);

		final Events eventGroups = new Events(eventGroupList);

		// An empty Events is treated as a failed request rather than a valid empty answer.
		if (eventGroups.isEmpty()) {
			throw new ApiException("Error code : -10001", -10001);
		}

		return eventGroups;
	}
}
