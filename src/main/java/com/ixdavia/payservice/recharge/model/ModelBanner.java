/*
 * Holds a banner's id and image name as plain Strings, both null until set.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One home-screen banner image.
 */
public class ModelBanner {

    private String Id;
    private String ImageName;

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns the stored text as is; no path or url is built from it.
     */
    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }
}
