/*
 * Node of the step flow graph: each state runs one step with the parameters of an action event and
 * links to the states reached by each step outcome. One of the goNextState overloads changes the
 * flow model's current state, translating GUI results into step results that pick a link. Moving
 * forward along an error, success or cancel link records this state as the target's previous link,
 * so PREVIOUS can return here later.
 */
package com.ti.eps.sda.flow.states;

import com.ti.eps.sda.flow.controller.SDAFlowModel;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.flow.steps.SDAStep;

public class SDAState {
	private SDAFlowModel flowModel;
	private SDAStep step;
	private String name;

	/**
	 * All links start null; following an unwired link sets the flow model's state to null.
	 */
	private SDAState success_trial = null, success_subscription = null, success_companion = null, success_concurrent = null, success_single = null, success = null, error = null, retry = null, cancel = null, previous = null;

	
	public SDAState(String name, SDAStep step, SDAFlowModel flowModel){
		this.name = name;
		this.step = step;
		this.flowModel = flowModel;
	}

	/**
	 * Params go to the step before it runs, so the step sees this event's map, which may be null.
	 */
	public SDAResults performStep(SDAActionEvent event){
		step.setParams(event.getParams());
		return step.performSDAExecution();
	}

	/**
	 * Acts only on PREVIOUS, ERROR, CANCEL and FINISH; NEXT, RETRY and UPDATE leave the current
	 * state unchanged. FINISH ends the flow by setting the model's state to null.
	 */
	public void goNextState(SDAGUIResults result) {
		switch (result) {
			case PREVIOUS:
				flowModel.setState(previous);
				break;
			case ERROR:
				goNextState(SDAResults.ERROR);
				break;
			case CANCEL:
				goNextState(SDAResults.CANCEL);
				break;
			case FINISH:
				flowModel.setState(null);
				break;
		default:
			break;
		}
	}

	/**
	 * Like the one-argument form, but NEXT passes the step's own result through, e.g. NEXT with
	 * SUCCESS_TRIAL moves to the success_trial link, and RETRY goes to the retry link. UPDATE does
	 * nothing.
	 */
	public void goNextState(SDAGUIResults guiResult, SDAResults result) {

		switch (guiResult) {
		case PREVIOUS:
			flowModel.setState(previous);
			break;
		case ERROR:
			goNextState(SDAResults.ERROR);
			break;
		case CANCEL:
			goNextState(SDAResults.CANCEL);
			break;
		case FINISH:
			flowModel.setState(null);
			break;
		case NEXT:
			goNextState(result);
			break;
		case RETRY:
			goNextState(SDAResults.RETRY);
			break;
		default:
			break;
		}

	}

	public void goNextState(SDAResults result) {
		switch (result) {
			// ERROR, the SUCCESS variants and CANCEL set the target's previous link to this state
			// before switching. RETRY and PREVIOUS do not, so after a retry PREVIOUS follows
			// whatever previous link the retry target already holds.
			case ERROR:
			{
				savePreviousState(error);
				flowModel.setState(error);
				break;
			}
			case PREVIOUS:
			{
				flowModel.setState(previous);
				break;
			}
			case RETRY:
			{
				flowModel.setState(retry);
				break;
			}
			case SUCCESS:
			{
				savePreviousState(success);
				flowModel.setState(success);
				break;
			}
			case SUCCESS_SUBSCRIPTION:
			{
				savePreviousState(success_subscription);
				flowModel.setState(success_subscription);
				break;
			}
			case SUCCESS_COMPANION:
			{
				savePreviousState(success_companion);
				flowModel.setState(success_companion);
				break;
			}
			case SUCCESS_TRIAL:
			{
				savePreviousState(success_trial);
				flowModel.setState(success_trial);
				break;
			}
			case SUCCESS_CONCURRENT:
			{
				savePreviousState(success_concurrent);
				flowModel.setState(success_concurrent);
				break;
			}
			case SUCCESS_SINGLE:
			{
				savePreviousState(success_single);
				flowModel.setState(success_single);
				break;
			}
			case CANCEL:
			{
				savePreviousState(cancel);
				flowModel.setState(cancel);
				break;
			}
			// START has no case and lands here, so the flow model's state is cleared to null.
			default:
			{
				flowModel.setState(null);
				System.out.println("Transition not defined");
				break;
			}
		}

	}

	/**
	 * Null targets are skipped, so moving to an unwired link updates no other state.
	 */
	private void savePreviousState(SDAState state){
		if (state != null){
			state.setSDAPreviousState(this);
		}
	}

	public void setSDAStep(SDAStep step){
		this.step = step;
	}
	
	public SDAStep getSDAStep(){
		return this.step;
	}

	public void setSDASuccessSubscriptionState(SDAState state){
		this.success_subscription = state;
	}

	public SDAState getSDASuccessSubscriptionState(){
		return this.success_subscription;
	}

	public void setSDASuccessTrialState(SDAState state){
		this.success_trial = state;
	}

	public SDAState getSDASuccessTrialState(){
		return this.success_trial;
	}

	public void setSDASuccessCompanionState(SDAState state){
		this.success_companion = state;
	}

	public SDAState getSDASuccessCompanionState(){
		return this.success_companion;
	}

	public void setSDASuccessConcurrentState(SDAState state){
		this.success_concurrent = state;
	}

	public SDAState getSDASuccessConcurrentState(){
		return this.success_concurrent;
	}

	public void setSDASuccessSingleState(SDAState state){
		this.success_single = state;
	}

	public SDAState getSDASuccessSingleState(){
		return this.success_single;
	}

	public void setSDASuccessState(SDAState state){
		this.success = state;
	}

	public SDAState getSDASuccessState(){
		return this.success;
	}

	public void setSDAErrorState(SDAState state){
		this.error = state;
	}

	public SDAState getSDAErrorState(){
		return this.error;
	}

	public void setSDACancelState(SDAState state){
		this.cancel = state;
	}

	public SDAState getSDACancelState(){
		return this.cancel;
	}

	public void setSDARetryState(SDAState state){
		this.retry = state;
	}

	public SDAState getSDARetryState(){
		return this.retry;
	}

	public void setSDAPreviousState(SDAState state){
		this.previous = state;
	}

	public SDAState getSDAPreviousState(){
		return this.previous;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString(){
		return getName();
	}
}
