/*
 * Keeps an ordered list of result observers and hands each step result to all of them in
 * registration order. Duplicate registrations receive duplicate calls, and one removal drops only
 * the first matching entry.
 */
package com.ti.eps.sda.flow.messages;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SDAResultNotifier {
	private ArrayList<SDAResultObserver> observers;

	public SDAResultNotifier(){
		observers = new ArrayList<SDAResultObserver>();
	}

	public void registerObserver(SDAResultObserver observer){
		observers.add(observer);
	}

	public void removeObserver(SDAResultObserver observer){
		int indexOf = observers.indexOf(observer);
		// indexOf compares with equals; removing an unregistered observer does nothing.
		if (indexOf >= 0) observers.remove(indexOf);
	}

	public void notifyObservers(SDAResults results){
		Iterator<SDAResultObserver> iterator = observers.iterator();
		while(iterator.hasNext()){
			SDAResultObserver observer = iterator.next();
			observer.performStepSDAGUIFlow(results);
		}
	}
}
