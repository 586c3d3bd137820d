package com.ixdavia.payservice.recharge.permision;

/**
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
public class PermissionException extends Exception {
    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public PermissionException(String detailMessage) {
        super(detailMessage);
    }
}
