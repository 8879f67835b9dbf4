/*
 * Builds the step object for an SDASteps value of a flow.
 */
package com.ti.eps.sda.flow.steps;

public class SDAStepFactory {

	/**
	 * Each call builds a new step.
	 */
	public static SDAStep createSDAStep(SDASteps step) {
		SDAStep result = null;

		// A null step throws NullPointerException here; both enum values have a case.
		switch (step) {
			case BORROWING:
				result = new SDABorrowingStep();
				break;
			case RETURNING:
				result = new SDAReturningStep();
				break;
		}

		return result;
	}
}
