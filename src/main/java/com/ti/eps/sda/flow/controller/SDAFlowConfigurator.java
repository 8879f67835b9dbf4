/*
 * Configures an SDAFlowModel for one named flow by giving it a name and a single starting state
 * built from the matching step. Only the exact names Borrow and Return are recognised; any other
 * name, including null, leaves the model unchanged.
 */
package com.ti.eps.sda.flow.controller;

import com.ti.eps.sda.flow.states.SDAState;
import com.ti.eps.sda.flow.steps.SDAStepFactory;
import com.ti.eps.sda.flow.steps.SDASteps;

public class SDAFlowConfigurator {
	private SDAFlowModel flowModel;
	
	public SDAFlowConfigurator(SDAFlowModel flowModel){
		this.flowModel = flowModel;
	}
	
	public void loadFlow(String name){
		if(name != null && name.equals("Borrow") )
			loadBorrow();
		else if(name != null && name.equals("Return") )
			loadReturn();
	}

	private void loadBorrow() {
		this.flowModel.setName("Borrow");
		SDAState stateBorrow = new SDAState("BorrowingState",SDAStepFactory.createSDAStep(SDASteps.BORROWING), flowModel);
		// The borrowing state is its own retry state, so a retry repeats the borrow step; the
		// returning state below has no retry state set.
		stateBorrow.setSDARetryState(stateBorrow);
		flowModel.setState(stateBorrow);
	}

	private void loadReturn() {
		this.flowModel.setName("Return");
		SDAState stateReturning = new SDAState("ReturningState",SDAStepFactory.createSDAStep(SDASteps.RETURNING), flowModel);
		flowModel.setState(stateReturning);
	}
}
