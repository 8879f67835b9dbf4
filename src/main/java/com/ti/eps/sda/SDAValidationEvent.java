package com.ti.eps.sda;

import java.util.EventObject;

/**
 * SDA Validation Event.
 * <p>
 * This class represents a validation event fired by SDA.
 * 
 */
public final class SDAValidationEvent extends EventObject
{

    /** Invalid validation state. */
    public static final int INVALID = 0;
    /** Valid validation state. */
    public static final int VALID = 1;
    
    private static final long serialVersionUID = 0;
    
    /**
     * Any value other than VALID, including values outside the two constants, reads as invalid.
     */
    private int state;  // validation state

    /**
     * Create a validation event.
     * 
     * @param source            front-end object, such as a dialog-box.
     * @param validationState   validation state.
     */
    public SDAValidationEvent(Object source, int validationState)
    {
        super(source);
        // No range check is made; for example, a state of 2 makes isValid() return false.
        state = validationState;
    }

    /**
     * Get validation state.
     * 
     * @return  {@code true} if currently valid, {@code false} if invalid.
     */
    public boolean isValid()
    {
        return (state == VALID);
    }
}
