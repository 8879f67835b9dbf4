package com.ti.eps.activation.client;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import java.awt.Component;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

/**
 * Stand-in for the activation wizard of the activation library. Online activation needs the
 * activation server, which is a licence server and can't be reached here: the wizard tells
 * the user that activation is not available and reports a failed activation.
 */
public class ClientActivationUI implements ActivationUI {

    private static final Logger LOG = Logger.getLogger(ClientActivationUI.class.getName());

    /** Result of a successful activation. */
    public static final int ACTIVATION_SUCCESSFUL = 0;

    /**
     * Tells the user in a modal message dialog that activation is not available.
     *
     * @param parent the parent component, may be null
     * @param modal whether the wizard blocks the caller; the message dialog always does
     * @return {@link #ACTIVATION_FAILED}
     */
    @Override
    public int createActivationWizard(Component parent, boolean modal) {
        ActivationGuiUtils.setActivatingProcess(true);
        try {
            LOG.info("Activation server not reachable");
            JOptionPane.showMessageDialog(parent,
                    ActivationMessageUtils.lookupMessage("activation.unavailable"),
                    ActivationGuiUtils.getAppTitle(), JOptionPane.WARNING_MESSAGE);
            return ACTIVATION_FAILED;
        } finally {
            ActivationGuiUtils.setActivatingProcess(false);
        }
    }
}
