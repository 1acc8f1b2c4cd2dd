/*
 * Bridge for events sent from Unity: "getChannelId" returns the channel id, ids that AdvEvent
 * knows are forwarded to it, and all other calls return an empty string.
 */
package com.raldarex.fruit;

import android.util.Log;

import com.raldarex.fruit.adv.AdvEvent;

public class Event {

	public static String SendEventToNative(String eventId, String eventData) {
		Log.i("Unity", String.format("SendEventToNative eventId: %s  eventData: %s", eventId, eventData));

		if ("getChannelId".equals(eventId)) {
			return AdvEvent.getInstance().getChannelId();
		}

		if (AdvEvent.getInstance().hasEventId(eventId)) {
			AdvEvent.getInstance().distributeEvent(eventId, eventData);
		}

		return "";
	}

}
