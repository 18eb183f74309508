package com.arcsoft.closeli.data;

/**
 * The setup data that a new camera reads from the phone's screen as a QR code: "key:value" lines.
 * A: account, P: password or short token, S: Wi-Fi name, K: Wi-Fi password, C: product code,
 * N: camera name, H: security of a hidden network, T: 1 for a special camera type. The compact
 * form carries only the network, for a camera that changes its Wi-Fi. Split in two, the first
 * part carries the network and the second the account.
 */
public class DeviceInfo2 {
    private final String user, password, ssid, wifiPassword, productCode, name, hiddenCode;
    private boolean specialType;

    public DeviceInfo2(String user, String password, String ssid, String wifiPassword, String productCode,
                       String name, String hiddenCode) {
        this.user = user;
        this.password = password;
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.productCode = productCode;
        this.name = name;
        this.hiddenCode = hiddenCode;
    }

    public void setSpecialType(boolean specialType) {
        this.specialType = specialType;
    }

    public boolean isSpecialType() {
        return specialType;
    }

    @Override
    public String toString() {
        return getFirstPart() + "\n" + getSecondPart();
    }

    public String toCompactString() {
        return getFirstCompactPart();
    }

    public String getFirstPart() {
        return getFirstCompactPart() + "\nT:" + (specialType ? 1 : 0);
    }

    public String getSecondPart() {
        return "A:" + user + "\nP:" + password + "\nC:" + productCode + "\nN:" + name;
    }

    public String getFirstCompactPart() {
        return "S:" + ssid + "\nK:" + wifiPassword + "\nH:" + hiddenCode.trim();
    }

    public String getSecondCompactPart() {
        return "A:" + user + "\nP:" + password;
    }
}
