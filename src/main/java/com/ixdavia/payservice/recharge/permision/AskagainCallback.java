package com.ixdavia.payservice.recharge.permision;

/**
 * Interface of AskagainCallback
 *
 */
public interface AskagainCallback {
    /**
     * User response request permission
     */
    interface UserResponse {

        /**
         * Callback result
         *
         * @param allow true if allow, otherwise deny permission
         */
        void result(boolean allow);
    }

    /**
     * Invoked to ask the user again for a permission.
     *
     * @param userResponse callback for invoke userResponse:{@link UserResponse#result(boolean)}
     */
    void showRequestPermission(UserResponse userResponse);
}
