/*
 * Base for flow pages: each step takes a result, may notify observers, and returns a GUI result.
 */
package com.ti.eps.sda.flow.gui.pages;

import com.ti.eps.sda.flow.messages.SDAActionNotifier;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;

public abstract class SDAPage extends SDAActionNotifier {

	public abstract SDAGUIResults performStepSDAGUIFlow(SDAResults result);
}
