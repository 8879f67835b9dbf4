/*
 * Callback through which a notifier delivers each action event to a listener.
 */
package com.ti.eps.sda.flow.messages;

public interface SDAActionObserver {
	public void performSDAStep(SDAActionEvent event);
}
