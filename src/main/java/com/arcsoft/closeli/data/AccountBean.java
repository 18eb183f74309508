/*
 * Holds one account's details as an immutable value: the constructor sets every field and only
 * getters follow, so a bean passed between screens cannot change after it is built.
 */
package com.arcsoft.closeli.data;

/** A logged-in account as the cloud describes it. */
public class AccountBean {
    /**
     * Stored exactly as given; nothing checks for null or empty.
     */
    private final String username, password, shortToken, phoneNumber, cloudToken, unifiedId;
    private final boolean subscribeNewsletters;
    private final String vipNumber;

    /**
     * Five String arguments come in a row, so swapping username and password or the two tokens
     * still compiles; the order here is the fields' order.
     */
    public AccountBean(String username, String password, String shortToken, String phoneNumber,
                       String cloudToken, String unifiedId, boolean subscribeNewsletters, String vipNumber) {
        this.username = username;
        this.password = password;
        this.shortToken = shortToken;
        this.phoneNumber = phoneNumber;
        this.cloudToken = cloudToken;
        this.unifiedId = unifiedId;
        this.subscribeNewsletters = subscribeNewsletters;
        this.vipNumber = vipNumber;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getShortToken() {
        return shortToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public String getUnifiedId() {
        return unifiedId;
    }

    public boolean getSubscribeNewsletters() {
        return subscribeNewsletters;
    }

    public String getVipNumber() {
        return vipNumber;
    }
}
