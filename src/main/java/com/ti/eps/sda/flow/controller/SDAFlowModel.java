/*
 * Holds the current SDAState of a flow, runs one step per action event, and remembers the step's
 * result. Without a state, the result comes only from the GUI outcome: cancel and error map to the
 * matching result, and anything else repeats the previous result.
 */
package com.ti.eps.sda.flow.controller;

import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.flow.states.SDAState;

public class SDAFlowModel {

	private SDAState state;
	/**
	 * Starts as CANCEL, so a stateless model whose first GUI result is neither cancel nor error
	 * returns CANCEL.
	 */
	private SDAResults lastResult = SDAResults.CANCEL;
	private String name = "";

	public SDAFlowModel(SDAState initialState) {
		this.state = initialState;
	}

	public SDAFlowModel() {
	}

	public SDAResults performSDAStep(SDAActionEvent event) {
		if (state != null) {
			lastResult = state.performStep(event);
		} else {// state still null
			lastResult = this.checkGUIFinishState(event.getSDAGUIResult(),
					lastResult);
		}

		return lastResult;
	}

	private SDAResults checkGUIFinishState(SDAGUIResults guiResult,
			SDAResults flowResult) {
		SDAResults result = flowResult;

		switch (guiResult) {
		case CANCEL:
			result = SDAResults.CANCEL;
			break;

		case ERROR:
			result = SDAResults.ERROR;
			break;
		default:
			break;
		}

		return result;
	}

	public SDAState getCurrentState() {
		return this.state;
	}

	public void setState(SDAState state) {
		this.state = state;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the flow name set by the configurator, which is empty by default.
		return name;
	}

}
