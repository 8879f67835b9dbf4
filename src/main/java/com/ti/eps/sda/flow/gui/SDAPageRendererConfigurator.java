/*
 * Builds the state graph for a named flow on a given renderer. It creates one page per state,
 * links the states by retry, error and next, and registers the flow controller on each page so
 * page events reach it. It then makes the first state current. Only "Borrow" and "Return" are
 * recognised; any other name, or null, leaves the renderer untouched.
 */
package com.ti.eps.sda.flow.gui;

import com.ti.eps.sda.flow.controller.SDAFlowController;
import com.ti.eps.sda.flow.gui.pages.SDAGUIPageFactory;
import com.ti.eps.sda.flow.gui.pages.SDAPages;
import com.ti.eps.sda.flow.states.SDAGUIState;

public class SDAPageRendererConfigurator {
	
	private SDAPageRenderer pageRenderer;
	private SDAFlowController flowController;
	
	public SDAPageRendererConfigurator(SDAPageRenderer pageRenderer, 
									   SDAFlowController flowController){
		this.pageRenderer = pageRenderer;
		this.flowController = flowController;
	}
	
	public void loadFlow(String name){
		if(name != null && name.equals("Borrow")){
			loadBorrow();
		}else if(name != null && name.equals("Return")){
			loadReturn();
		}
	}

	private void loadBorrow(){
		pageRenderer.setName("BorrowGUI");
		SDAGUIState stateBorrowDialog = 
			new SDAGUIState("BorrowingGUIDialogState",
    			SDAGUIPageFactory.createSDAPage(SDAPages.BORROWING),
    			pageRenderer);
    	SDAGUIState stateBorrowTimeOutDialog = 
    		new SDAGUIState("BorrowingGUITimeOutDialogState",
    			SDAGUIPageFactory.createSDAPage(SDAPages.BORROWING_TIMEOUT),
    			pageRenderer);
    	SDAGUIState stateBorrowErrorDialog = 
    		new SDAGUIState("BorrowingGUIErrorDialogState",
    			SDAGUIPageFactory.createSDAPage(SDAPages.BORROWING_ERROR),
    			pageRenderer);
    	SDAGUIState stateBorrowSuccessDialog = 
    		new SDAGUIState("BorrowingGUISuccessDialogState",
    			SDAGUIPageFactory.createSDAPage(SDAPages.BORROWING_SUCCESS),
    			pageRenderer);
			
		// A timeout goes to the timeout page, an error to the error page, and a completed borrow
		// to the success page.
		stateBorrowDialog.setRetrySDAGUIState(stateBorrowTimeOutDialog);
		stateBorrowDialog.setErrorSDAGUIState(stateBorrowErrorDialog);
		stateBorrowDialog.setNextSDAGUIState(stateBorrowSuccessDialog);
		stateBorrowDialog.getSDAPage().registerObserver(flowController);

		// Retry points back at the timeout state itself, so each further timeout shows the same
		// page again.
		stateBorrowTimeOutDialog.setRetrySDAGUIState(stateBorrowTimeOutDialog);
		stateBorrowTimeOutDialog.setErrorSDAGUIState(stateBorrowErrorDialog);
		stateBorrowTimeOutDialog.setNextSDAGUIState(stateBorrowSuccessDialog);
		stateBorrowTimeOutDialog.getSDAPage().registerObserver(flowController);
			
		// The error and success states get no transitions; they only need the observer so that
		// their events reach the controller.
		stateBorrowErrorDialog.getSDAPage().registerObserver(flowController);
			
		stateBorrowSuccessDialog.getSDAPage().registerObserver(flowController);
			
		// Set last, after all links exist, so the flow starts on the borrow dialog fully wired.
		pageRenderer.setState(stateBorrowDialog);
		
	}
	
	private void loadReturn(){
		pageRenderer.setName("ReturnGUI");
		SDAGUIState returningState = 
			new SDAGUIState("ReturningState",
				SDAGUIPageFactory.createSDAPage(SDAPages.RETURNING),
				pageRenderer);
		SDAGUIState borrowingErrorState = 
			new SDAGUIState("BorrowingErrorState",
    			SDAGUIPageFactory.createSDAPage(SDAPages.BORROWING_ERROR),
    			pageRenderer);
			
		// The return flow has only an error branch, which reuses the borrowing error page; no next
		// state is set.
		returningState.setErrorSDAGUIState(borrowingErrorState);
			
		returningState.getSDAPage().registerObserver(flowController);
		borrowingErrorState.getSDAPage().registerObserver(flowController);
			
		pageRenderer.setState(returningState);
	}

}
