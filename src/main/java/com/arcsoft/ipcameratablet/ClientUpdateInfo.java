package com.arcsoft.ipcameratablet;

/** The app update the cloud offers for a camera of the account: 2 in updateMode means the update is required. */
class ClientUpdateInfo {
    final MainTabletPage page;
    String clientName;
    int updateMode;
    String version;
    String url;
    int urlType;
    String checksum;

    ClientUpdateInfo(MainTabletPage page) {
        this.page = page;
    }
}
