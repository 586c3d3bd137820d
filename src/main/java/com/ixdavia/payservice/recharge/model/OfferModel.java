/*
 * Holds one offer item as ten String fields. Id, ItemName, ItemDescription, ItemImage, Price and
 * MinQty have both getters and setters, while ItemUrl, SellerName, OfferState and IsActive can
 * only be set here. No field is validated or converted.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One item of the offers list.
 */
public class OfferModel {

    private String Id;
    private String ItemName;
    private String ItemDescription;
    private String ItemUrl;
    private String ItemImage;
    /**
     * Price and MinQty are text: "2" and "50" give 100 only after both are parsed to numbers.
     */
    private String Price;
    private String SellerName;
    private String MinQty;
    private String OfferState;
    /**
     * A String, not a boolean, so a flag value must be compared as text with equals.
     */
    private String IsActive;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }

    public void setItemUrl(String itemUrl) {
        ItemUrl = itemUrl;
    }

    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String itemImage) {
        ItemImage = itemImage;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setSellerName(String sellerName) {
        SellerName = sellerName;
    }

    public String getMinQty() {
        return MinQty;
    }

    public void setMinQty(String minQty) {
        MinQty = minQty;
    }

    public void setOfferState(String offerState) {
        OfferState = offerState;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }
}
