/*
 * Advances the renderer's state machine one step per incoming result, keeping the previous step's
 * GUI result to choose the next transition.
 */
package com.ti.eps.sda.flow.gui;

import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

public class SDAActivationPageController extends SDAPageController {

	/**
	 * Starts as UPDATE so the first transition has a previous result to work from.
	 */
	private SDAGUIResults lastResult =
			SDAGUIResults.UPDATE;

	public SDAActivationPageController(SDAPageRenderer pageRenderer) {
		super(pageRenderer);
	}

	public void startSDAGUIFlow() {
		// empty
	}

	public void cancelSDAGUIFlow() {
		// empty
	}

	public void performStepSDAGUIFlow(SDAResults result) {
		
		pageRenderer.getCurrentState().goNextState(lastResult, result);

		// The state is read again after goNextState, so the state recorded and run is whichever is
		// current after the transition; once it is null, the renderer returns its previous result
		// unchanged.
		if (pageRenderer.getCurrentState() != null) {

			statesPerformed.add(pageRenderer.getCurrentState());
			lastResult = pageRenderer.performStepSDAGUIFlow(result);

		} else {
			System.out.println("SDAActivationPageController : The flow had finished");
			lastResult = pageRenderer.performStepSDAGUIFlow(result);
		}

	}
	
}
