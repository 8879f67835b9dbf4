/*
 * Drives an SDA flow by passing action events to the model and broadcasting each result to
 * registered observers, starting with the page controller given at construction. When the model
 * has a current state, performSDAStep advances it by the GUI result, runs the step, then advances
 * again with both results; without a state the model only maps the GUI result. The model and page
 * controller are static, so the latest constructor or setter replaces them for every instance.
 */
package com.ti.eps.sda.flow.controller;

import com.ti.eps.sda.flow.gui.SDAPageController;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAActionObserver;
import com.ti.eps.sda.flow.messages.SDAResultNotifier;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.flow.states.SDAState;

import java.util.ArrayList;
import java.util.List;

public class SDAFlowController extends SDAResultNotifier implements
		SDAActionObserver {

	private static SDAFlowModel flowModel;
	private static SDAPageController pageController;
	private SDAResults lastResult = SDAResults.SUCCESS;
	/**
	 * Gains one entry for each event that finds a current state, and is never cleared.
	 */
	private List<SDAState> statesPerformed = new ArrayList<SDAState>();

	public SDAFlowController(SDAFlowModel flowModel,
			SDAPageController pageController) {
		SDAFlowController.flowModel = flowModel;
		SDAFlowController.pageController = pageController;
		registerObserver(pageController);
	}

	@Override
	public void performSDAStep(SDAActionEvent event) {
		if (flowModel.getCurrentState() != null) {// no gui
			flowModel.getCurrentState().goNextState(event.getSDAGUIResult());
			statesPerformed.add(flowModel.getCurrentState());
			lastResult = flowModel.performSDAStep(event);
			if (flowModel.getCurrentState() != null) {
				flowModel.getCurrentState().goNextState(
						event.getSDAGUIResult(), lastResult);
			}
		} else {//gui
			lastResult = flowModel.performSDAStep(event);
		}

		// Observers are notified after every event, in both branches.
		notifyObservers(lastResult);
	}

	public SDAFlowModel getSDAFlowModel() {
		return flowModel;
	}

	public void setSDAFlowModel(SDAFlowModel flowModel) {
		SDAFlowController.flowModel = flowModel;
	}

	public SDAPageController getSDAPageController() {
		return pageController;
	}

	public void setSDAPageController(SDAPageController pageController) {
		SDAFlowController.pageController = pageController;
	}

	public void startSDAFlowbyGui() {
		// Only notifies observers with START; no step is performed.
		notifyObservers(SDAResults.START);
	}

	public void startSDAFlow() {
		// Starts a flow without the GUI, using an event built from 0 that goes through the same
		// path as GUI events.
		SDAActionEvent event = new SDAActionEvent(0);
		performSDAStep(event);
	}

	public SDAResults getLastResult() {
		return lastResult;
	}

	public void cancel() {

	}

}
