/*
 * Node of the GUI page graph: each state wraps one page and links to the states reached by each
 * GUI result. A step result is first handed to the page through performStepSDAGUIFlow, then
 * goNextState turns it into a GUI transition and asks the renderer to switch to the linked state.
 * Links stay null until wired, except update, which points back to this state; a null link is
 * passed to the renderer as is.
 */
package com.ti.eps.sda.flow.states;

import com.ti.eps.sda.flow.gui.SDAPageRenderer;
import com.ti.eps.sda.flow.gui.pages.SDAPage;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

public class SDAGUIState {
	private String name;
	private SDAPage page;

	private SDAPageRenderer pageRenderer;
	/**
	 * update starts as this, so UPDATE re-shows the same state unless another target is set.
	 */
	private SDAGUIState previous = null, next = null, retry = null, update = this, cancel = null,  finish = null, error = null;
	
	public SDAGUIState(String name, SDAPage page, SDAPageRenderer renderer) {
		this.name = name;
		this.page = page;
		this.pageRenderer = renderer;
	}

	public SDAGUIResults performStepSDAGUIFlow(SDAResults results) {
		return page.performStepSDAGUIFlow(results);
	}

	/**
	 * Every SUCCESS variant becomes NEXT; ERROR, RETRY and CANCEL map to the GUI result of the
	 * same name. Only START uses the page's guiResult, so START with PREVIOUS moves to the
	 * previous link. PREVIOUS from the step falls to default and leaves the renderer's state
	 * unchanged.
	 */
	public void goNextState(SDAGUIResults guiResult, SDAResults results){
		switch (results){
			case SUCCESS:
			case SUCCESS_COMPANION:
			case SUCCESS_CONCURRENT:
			case SUCCESS_SINGLE:
			case SUCCESS_SUBSCRIPTION:
			case SUCCESS_TRIAL:
				goNextState(SDAGUIResults.NEXT);
				break;
			case ERROR:
				goNextState(SDAGUIResults.ERROR);
				break;
			case RETRY:
				goNextState(SDAGUIResults.RETRY);
				break;
			case CANCEL:
				goNextState(SDAGUIResults.CANCEL);
				break;
			case START:
				goNextState(guiResult);
				break;
			default:
				break;
		}
	}

	/**
	 * Each GUI result picks exactly one link, e.g. CANCEL sets the renderer to the cancel link
	 * even when that link is null.
	 */
	public void goNextState(SDAGUIResults result) {

		switch (result) {
		case PREVIOUS:
			pageRenderer.setState(previous);
			break;
		case NEXT:
			pageRenderer.setState(next);
			break;
		case UPDATE:
			pageRenderer.setState(update);
			break;	
		case RETRY:
			pageRenderer.setState(retry);
			break;
		case CANCEL:
			pageRenderer.setState(cancel);
			break;
		case ERROR:
			pageRenderer.setState(error);
			break;	
		case FINISH:
			pageRenderer.setState(finish);
			break;	
		// Each of the seven enum values has its own case, so this branch runs only for a value
		// without one; it clears the renderer's state to null.
		default:
			pageRenderer.setState(null);
			System.out.println("Transicion no definida");
			break;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString(){
		return getName();
	}

	public void setSDAPage(SDAPage page){
		this.page = page;
	}

	public SDAPage getSDAPage(){
		return page;
	}


	public SDAGUIState getErrorSDAGUIState(){
		return error;
	}

	public void setErrorSDAGUIState(SDAGUIState state){
		this.error = state;
	}


	public SDAGUIState getPreviousSDAGUIState(){
		return previous;
	}

	public void setPreviousSDAGUIState(SDAGUIState state){
		this.previous = state;
	}

	public SDAGUIState getNextSDAGUIState(){
		return next;
	}

	public void setNextSDAGUIState(SDAGUIState state){
		this.next = state;
	}

	public SDAGUIState getRetrySDAGUIState(){
		return retry;
	}

	public void setRetrySDAGUIState(SDAGUIState state){
		this.retry = state;
	}

	public SDAGUIState getUpdateSDAGUIState(){
		return update;
	}

	public void setUpdateSDAGUIState(SDAGUIState state){
		this.update = state;
	}

	public SDAGUIState getCancelSDAGUIState(){
		return cancel;
	}

	public void setCancelSDAGUIState(SDAGUIState state){
		this.cancel = state;
	}
	
	public SDAGUIState getFinishSDAGUIState(){
		return finish;
	}

	public void setFinishSDAGUIState(SDAGUIState state){
		this.finish = state;
	}
}
