package com.ti.eps.sda.flow.steps;

/**
 * The steps SDAStepFactory builds.
 */
public enum SDASteps {
	BORROWING, RETURNING
}
