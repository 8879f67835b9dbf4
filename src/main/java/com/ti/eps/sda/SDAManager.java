package com.ti.eps.sda;

import com.ti.eps.sda.flow.controller.SDAFlowConfigurator;
import com.ti.eps.sda.flow.controller.SDAFlowController;
import com.ti.eps.sda.flow.controller.SDAFlowModel;
import com.ti.eps.sda.flow.gui.SDAActivationPageController;
import com.ti.eps.sda.flow.gui.SDAPageRenderer;
import com.ti.eps.sda.flow.gui.SDAPageRendererConfigurator;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAResultStack;
import com.ti.eps.sda.flow.messages.SDAResults;

/**
 * Runs the borrow and return flows for the loaded license manager.
 */
public final class SDAManager {

    private SDAManager() {
    }

    /**
     * Asks the user to borrow the license and borrows it.
     * @return the last result of the flow
     */
    public static SDAResults executeBorrowCommand() {
        SDAResultStack.put("appName", SDALMAccess.getAppName());
        return runFlow("Borrow");
    }

    /**
     * Tells the user about the borrowed license and returns it when the user chooses to.
     * @return the last result of the flow
     */
    public static SDAResults executeReturnCommandShowingGUI() {
        SDAResultStack.put("appName", SDALMAccess.getAppName());
        SDAResultStack.put("expirationDays", SDALMAccess.getLicenseExpirationDays());
        SDAResultStack.put("isConnectedToServer", SDALMAccess.isConnectedToServer());
        return runFlow("Return");
    }

    /**
     * Returns the borrowed license without any dialog.
     * @return the result of the returning step
     */
    public static SDAResults executeReturnCommand() {
        SDAFlowModel flowModel = new SDAFlowModel();
        new SDAFlowConfigurator(flowModel).loadFlow("Return");
        return flowModel.performSDAStep(new SDAActionEvent(0));
    }

    /**
     * Joins the steps of the named flow to its pages and starts it from the first page.
     */
    private static SDAResults runFlow(String name) {
        SDAFlowModel flowModel = new SDAFlowModel();
        new SDAFlowConfigurator(flowModel).loadFlow(name);
        SDAPageRenderer pageRenderer = new SDAPageRenderer();
        SDAFlowController flowController =
            new SDAFlowController(flowModel, new SDAActivationPageController(pageRenderer));
        new SDAPageRendererConfigurator(pageRenderer, flowController).loadFlow(name);
        flowController.startSDAFlowbyGui();
        return flowController.getLastResult();
    }
}
