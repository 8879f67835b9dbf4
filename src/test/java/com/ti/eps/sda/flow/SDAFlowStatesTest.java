/*
 * Checks how SDAState moves an SDAFlowModel, and how SDAGUIState moves an SDAPageRenderer,
 * according to the page result and step result passed to goNextState. It also checks what
 * performSDAStep returns on a model with no state. Each transition is read back from the model's
 * or the renderer's current state.
 */
package com.ti.eps.sda.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ti.eps.sda.flow.controller.SDAFlowModel;
import com.ti.eps.sda.flow.gui.SDAPageRenderer;
import com.ti.eps.sda.flow.messages.SDAActionEvent;
import com.ti.eps.sda.flow.messages.SDAGUIResults;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.flow.states.SDAGUIState;
import com.ti.eps.sda.flow.states.SDAState;

import org.junit.Test;

/**
 * The transitions the borrow and return flows rest on.
 */
public class SDAFlowStatesTest {

    @Test
    public void stepResultsChooseTheNextState() {
        SDAFlowModel model = new SDAFlowModel();
        SDAState borrow = new SDAState("borrow", null, model);
        SDAState done = new SDAState("done", null, model);
        // Only success and retry targets are set, so an error result is expected to leave the
        // model with no current state.
        borrow.setSDASuccessState(done);
        borrow.setSDARetryState(borrow);

        // Moving to done records borrow as done's previous state.
        borrow.goNextState(SDAGUIResults.NEXT, SDAResults.SUCCESS);
        assertSame(done, model.getCurrentState());
        assertSame(borrow, done.getSDAPreviousState());

        borrow.goNextState(SDAGUIResults.NEXT, SDAResults.RETRY);
        assertSame(borrow, model.getCurrentState());

        borrow.goNextState(SDAGUIResults.NEXT, SDAResults.ERROR);
        assertNull(model.getCurrentState());

        // The model is set back to borrow because the error left it empty; a CANCEL page result
        // then ends the flow even with a success step result.
        model.setState(borrow);
        borrow.goNextState(SDAGUIResults.CANCEL, SDAResults.SUCCESS);
        assertNull(model.getCurrentState());
    }

    @Test
    public void pageResultsChooseTheNextPage() {
        SDAPageRenderer renderer = new SDAPageRenderer();
        SDAGUIState dialog = new SDAGUIState("dialog", null, renderer);
        SDAGUIState timeout = new SDAGUIState("timeout", null, renderer);
        SDAGUIState error = new SDAGUIState("error", null, renderer);
        SDAGUIState success = new SDAGUIState("success", null, renderer);
        dialog.setRetrySDAGUIState(timeout);
        dialog.setErrorSDAGUIState(error);
        dialog.setNextSDAGUIState(success);

        // START keeps the dialog current, SUCCESS_CONCURRENT goes to the next page, RETRY to the
        // retry page and ERROR to the error page; CANCEL leaves no current page.
        dialog.goNextState(SDAGUIResults.UPDATE, SDAResults.START);
        assertSame(dialog, renderer.getCurrentState());
        dialog.goNextState(SDAGUIResults.UPDATE, SDAResults.SUCCESS_CONCURRENT);
        assertSame(success, renderer.getCurrentState());
        dialog.goNextState(SDAGUIResults.UPDATE, SDAResults.RETRY);
        assertSame(timeout, renderer.getCurrentState());
        dialog.goNextState(SDAGUIResults.UPDATE, SDAResults.ERROR);
        assertSame(error, renderer.getCurrentState());
        dialog.goNextState(SDAGUIResults.UPDATE, SDAResults.CANCEL);
        assertNull(renderer.getCurrentState());
    }

    @Test
    public void finishedModelKeepsItsResultUnlessCancelledOrFailed() {
        SDAFlowModel model = new SDAFlowModel();
        // All four calls share one fresh model with no state set: FINISH gives CANCEL, ERROR and
        // NEXT give ERROR, and CANCEL gives CANCEL.
        assertEquals(SDAResults.CANCEL, model.performSDAStep(new SDAActionEvent(0, SDAGUIResults.FINISH)));
        assertEquals(SDAResults.ERROR, model.performSDAStep(new SDAActionEvent(0, SDAGUIResults.ERROR)));
        assertEquals(SDAResults.ERROR, model.performSDAStep(new SDAActionEvent(0, SDAGUIResults.NEXT)));
        assertEquals(SDAResults.CANCEL, model.performSDAStep(new SDAActionEvent(0, SDAGUIResults.CANCEL)));
    }
}
