/*
 * Keeps an ordered list of action observers and forwards each event to all of them in registration
 * order. An observer registered twice is called twice, and one removal drops only its first entry.
 */
package com.ti.eps.sda.flow.messages;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class SDAActionNotifier {
	private ArrayList<SDAActionObserver> observers;


	
	public SDAActionNotifier(){
		observers = new ArrayList<SDAActionObserver>();
	}

	public void registerObserver(SDAActionObserver observer){
		observers.add(observer);
	}

	public void removeObserver(SDAActionObserver observer){
		int indexOf = observers.indexOf(observer);
		// indexOf compares with equals; an observer that is not registered is ignored.
		if (indexOf >= 0) observers.remove(indexOf);
	}

	public void notifyObservers(SDAActionEvent event){
		Iterator<SDAActionObserver> iterator = observers.iterator();
		while(iterator.hasNext()){
			SDAActionObserver observer = iterator.next();
			observer.performSDAStep(event);
		}
	}
}
