/*
 * Callback through which a notifier delivers each step result to a listener.
 */
package com.ti.eps.sda.flow.messages;

public interface SDAResultObserver {
	public void performStepSDAGUIFlow(SDAResults results);
}
