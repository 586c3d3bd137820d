/*
 * Holds one shared integer constant, 100, for permission handling.
 */
package com.ixdavia.payservice.recharge.permision;

/**
 *  Constants for permissions
 *
 */
public class PermissionConstant {
    public final static int KEY_PERMISSION = 100;

}
