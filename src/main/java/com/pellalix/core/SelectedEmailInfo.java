/*
 * Holds an e-mail's selection flag, subject, sender address and sender name, set through setters
 * and read through getters.
 */
package com.pellalix.core;

/**
 * The e-mail selected in the system mailer (Outlook): its subject and sender.
 */
public class SelectedEmailInfo {

    /**
     * Defaults are false and empty strings, so a fresh instance reads as nothing selected and
     * gives no null until a setter is passed one.
     */
    private boolean selected = false;
    private String subject = "";
    private String senderEmailAddress = "";
    private String senderName = "";

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSenderEmailAddress() {
        return senderEmailAddress;
    }

    public void setSenderEmailAddress(String senderEmailAddress) {
        this.senderEmailAddress = senderEmailAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
