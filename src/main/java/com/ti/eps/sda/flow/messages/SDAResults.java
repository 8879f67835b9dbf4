/*
 * Outcomes a flow step returns, used to pick the next state.
 */
package com.ti.eps.sda.flow.messages;

public enum SDAResults {
	SUCCESS_TRIAL, SUCCESS_SUBSCRIPTION, SUCCESS_COMPANION, SUCCESS_CONCURRENT, SUCCESS_SINGLE, SUCCESS, START, PREVIOUS, RETRY, ERROR, CANCEL;
}
