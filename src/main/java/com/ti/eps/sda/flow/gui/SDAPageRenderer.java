/*
 * Holds the current SDAGUIState and forwards each step to it, returning the GUI result that the
 * state produced.
 */
package com.ti.eps.sda.flow.gui;

import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.flow.states.SDAGUIState;

public class SDAPageRenderer {
	
    private SDAGUIState state;
    /**
     * Empty until setName is called; toString returns it.
     */
    private String name = "";
    /**
     * Starts as ERROR and is returned unchanged whenever there is no state, for example before
     * setState is called or after the state is cleared.
     */
    private SDAGUIResults lastResult = SDAGUIResults.ERROR;
    
    public SDAPageRenderer(SDAGUIState initialState){
        this.state = initialState;
    }
    
    public SDAPageRenderer(){
    	
    }
    
    public SDAGUIResults performStepSDAGUIFlow(SDAResults result){
    	
        if(state != null){
        	lastResult = state.performStepSDAGUIFlow(result);
        }
        return lastResult;
    }
    
    public SDAGUIState getCurrentState(){
        return state;
    }
    
    public void setState(SDAGUIState state){
        this.state = state;
    }
    
    public void setName(String name){
    	this.name = name;
    }
    
    public String toString(){
    	return name;
    }
}
