package com.ixdavia.payservice.recharge.permision;

import android.Manifest;

/**
 * Permissions the app asks for at run time. toString() gives the manifest name, as the system
 * calls expect it.
 */
public enum PermissionEnum {
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /**
     * @param value manifest name, e.g. "android.permission.READ_CONTACTS"
     * @return the matching constant, or null for a permission not listed here
     */
    public static PermissionEnum fromManifestPermission(String value) {
        for (PermissionEnum p : values()) {
            // The equals call is made on the constant's own string, so a null value finds no match
            // and returns null instead of throwing.
            if (p.permission.equals(value)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // ask() passes this string to requestPermissions, so it must stay the manifest name.
        // name() gives the constant name instead.
        return permission;
    }
}
