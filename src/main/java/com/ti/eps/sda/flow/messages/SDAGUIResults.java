/*
 * Outcomes a GUI page reports, each selecting a GUI state transition.
 */
package com.ti.eps.sda.flow.messages;

public enum SDAGUIResults {
	PREVIOUS, NEXT, CANCEL, FINISH, ERROR, RETRY, UPDATE
}
