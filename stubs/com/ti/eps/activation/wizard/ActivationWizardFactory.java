package com.ti.eps.activation.wizard;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.sda.SDAClientIdentifier;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Stand-in for the activation wizard factory of the activation library. It hands out the
 * stand-in wizard, which reports that activation is not available.
 */
public final class ActivationWizardFactory {

    private static final Logger LOG = Logger.getLogger(ActivationWizardFactory.class.getName());

    private ActivationWizardFactory() {
    }

    /**
     * Creates the activation wizard.
     *
     * @param client the application being licensed
     * @param locale the locale of the wizard
     * @param feature the licensed feature
     * @param log the wizard's log location
     * @param option the caller's flag; the stand-in wizard does not use it
     * @return the wizard
     */
    public static ActivationUI createWizard(SDAClientIdentifier client, Locale locale,
            String feature, String log, boolean option) {
        LOG.fine("Activation wizard for " + client.getAppName() + ", feature " + feature);
        return new ClientActivationUI();
    }
}
