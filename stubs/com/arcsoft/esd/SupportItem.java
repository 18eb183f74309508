package com.arcsoft.esd;

/** Stand-in for the vendor SDK's support entry: whether a setting is supported, and its values. */
public class SupportItem {
    public boolean support;
    public String supportKey;

    public SupportItem(boolean support, String supportKey) {
        this.support = support;
        this.supportKey = supportKey;
    }
}
