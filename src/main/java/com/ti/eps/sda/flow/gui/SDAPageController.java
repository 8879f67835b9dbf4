/*
 * Abstract base for flow controllers: it holds the renderer they drive and a list of states
 * already run. It also keeps one static parent frame that the pages use as the owner of their
 * dialogs. Subclasses supply start, cancel and step.
 */
package com.ti.eps.sda.flow.gui;

import com.ti.eps.sda.flow.messages.SDAResultObserver;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.flow.states.SDAGUIState;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public abstract class SDAPageController implements SDAResultObserver {
	
	protected SDAPageRenderer pageRenderer;
	protected List<SDAGUIState> statesPerformed = new ArrayList<SDAGUIState>();
	/**
	 * Static, so one frame is shared by all controllers; while it is null, JOptionPane falls back
	 * to its default frame.
	 */
	protected static JFrame parent = null;

	public SDAPageController(SDAPageRenderer pageRenderer){
		this.pageRenderer = pageRenderer;
	}
	
	public void setSDAPageRenderer(SDAPageRenderer pageRenderer){
		this.pageRenderer = pageRenderer;
	}
	
	public SDAPageRenderer getSDAPageRenderer(){
		return pageRenderer;
	}
	
	public static void setParent(JFrame parent){
		SDAPageController.parent = parent;
	}
	
	public static JFrame getParent(){
		return parent;
	}
	
	public abstract void startSDAGUIFlow();
	public abstract void cancelSDAGUIFlow();
	public abstract void performStepSDAGUIFlow(SDAResults result);
}
