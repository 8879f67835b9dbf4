/*
 * Carries a page id, an optional parameter map and a GUI result from pages to flow states.
 * Constructors that omit params leave the map null, and those that omit the result default it to
 * NEXT.
 */
package com.ti.eps.sda.flow.messages;

import java.util.HashMap;

public class SDAActionEvent {
	private int pageId;
	private HashMap<?,?> params;
	/**
	 * Every constructor delegates to the three-argument one, so this initializer is always
	 * overwritten by the constructor's value.
	 */
	private SDAGUIResults result = SDAGUIResults.NEXT;
	
	public SDAActionEvent(int id, HashMap<?,?> params, SDAGUIResults result){
		this.pageId = id;
		this.params = params;
		this.result = result;
	}
	
	public SDAActionEvent(int id, SDAGUIResults result){
		this(id, null, result);
	}
	
	
	public SDAActionEvent(int id, HashMap<?,?> params){
		this(id, params, SDAGUIResults.NEXT);
	}
	
	public SDAActionEvent(int id){
		this(id, null, SDAGUIResults.NEXT);
	}
	
	public void setSDAGUIResult(SDAGUIResults result){
		this.result = result;
	}
	
	public SDAGUIResults getSDAGUIResult(){
		return result;
	}
	
	public void setPageId(int id){
		this.pageId = id;
	}
	
	public int getPageId(){
		return pageId;
	}
	
	public void setParams(HashMap<?, ?> params) {
		this.params = params;
	}

	public HashMap<?, ?> getParams() {
		return params;
	}
}
