package com.ti.eps.sda;

import java.util.EventListener;

/**
 * SDA Validation Listener.
 * <p>
 * This class is a listener interface for receiving SDAValidationEvent events. 
 * 
 */
public interface SDAValidationListener extends EventListener
{

    /**
     * Invoked when validation is performed.
     * Implementations of this interface can gain access to the 
     * validation state through SDAValidationEvent.
     * 
     * @param event The validation event that resulted from this validation.
     */
    void validationPerformed(SDAValidationEvent event);
}
