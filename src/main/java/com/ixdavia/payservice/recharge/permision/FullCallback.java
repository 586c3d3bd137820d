package com.ixdavia.payservice.recharge.permision;

import java.util.ArrayList;

/**
 * Interface of FullCallback
 *
 */
public interface FullCallback {

    /**
     * Invoke when you request permissions
     *
     * @param permissionsGranted granted
     * @param permissionDenied denied
     * @param permissionsDeniedForever deniedForever
     * @param permissionsAsked asked
     */
    void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked);
}
