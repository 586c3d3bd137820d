/*
 * Carries one stored push message as five plain fields, each with a getter and setter. Nothing is
 * checked, so every String starts null and Id starts at 0 until it is set.
 */
package com.ixdavia.payservice.recharge.model;

/**
 * One stored push message, shown in the notification inbox.
 */
public class FcmMessage {

    /**
     * A primitive int, so an unset message reads 0 rather than null.
     */
    private int Id;
    /**
     * Kept as text exactly as given; no date parsing or formatting happens here.
     */
    private String DateTime;
    private String Message;
    private String Title;
    private String Sender;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }
}
