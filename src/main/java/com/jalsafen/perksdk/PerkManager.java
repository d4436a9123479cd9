/*
 * Keeps one listener in a static field and passes SDK event texts to it; with no listener set,
 * events are dropped, and a later setPerkListener replaces the earlier one.
 */
package com.jalsafen.perksdk;

/**
 * Holds the listener that the SDK's caller registers for SDK events.
 */
public class PerkManager {

	public interface PerkListener {
		void onPerkEvent(String reason);
	}

	private static PerkListener m_objListener;

	public static void setPerkListener(PerkListener listener) {
		m_objListener = listener;
	}

	/**
	 * Hands the event text to the registered listener, if there is one.
	 */
	public static void firePerkListener(String reason) {
		if (m_objListener != null) {
			m_objListener.onPerkEvent(reason);
		}
	}
}
