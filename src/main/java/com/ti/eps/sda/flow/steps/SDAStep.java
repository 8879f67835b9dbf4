package com.ti.eps.sda.flow.steps;

import com.ti.eps.sda.flow.messages.SDAResults;

import java.util.HashMap;

/**
 * One unit of work of a flow. SDAState hands it the event's params, then runs it.
 */
public abstract class SDAStep {

	protected HashMap<?, ?> params = null;

	public void setParams(HashMap<?, ?> params) {
		this.params = params;
	}

	/**
	 * Runs the step.
	 * 
	 * @return the outcome that chooses the next state
	 */
	public abstract SDAResults performSDAExecution();
}
