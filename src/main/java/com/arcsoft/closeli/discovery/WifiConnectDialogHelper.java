/*
 * Sets up the password dialog from a WifiNetwork and answers the caller's questions about what was
 * entered. A network with an empty name is treated as one the user types in. That decides whether
 * the SSID can be edited and whether the security and confirm rows show. setConnected and
 * hidePassword can hide fields later, and the getters follow what is visible.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/**
 * The fields of the dialog that asks for a network's password. A listed network brings its name
 * and security; for another network the user types the name, picks the security and confirms
 * the password.
 */
public class WifiConnectDialogHelper {
    private final Context context;
    private final WifiNetwork network;
    private final EditText ssidEdit, passwordEdit, confirmEdit;
    private final Spinner securitySpinner;

    public WifiConnectDialogHelper(Context context, View dialog, WifiNetwork network) {
        this.context = context;
        this.network = network;
        ssidEdit = (EditText) dialog.findViewById(R.id.wifi_connect_et_ssid);
        passwordEdit = (EditText) dialog.findViewById(R.id.wifi_connect_et_password);
        confirmEdit = (EditText) dialog.findViewById(R.id.wifi_connect_et_confirm);
        securitySpinner = (Spinner) dialog.findViewById(R.id.wifi_connect_sp_security);
        boolean other = TextUtils.isEmpty(network.getName());
        ssidEdit.setText(network.getSsid());
        ssidEdit.setEnabled(other);
        dialog.findViewById(R.id.wifi_connect_ll_security).setVisibility(other ? View.VISIBLE : View.GONE);
        confirmEdit.setVisibility(other ? View.VISIBLE : View.GONE);
    }

    /** A network the cameras are already on is only shown. */
    public void setConnected(boolean connected) {
        // Overrides the editable state set in the constructor either way, so passing false makes
        // even a listed network's SSID editable.
        ssidEdit.setEnabled(!connected);
        if (connected) {
            hidePassword();
        }
    }

    public void hidePassword() {
        passwordEdit.setVisibility(View.GONE);
        confirmEdit.setVisibility(View.GONE);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getSsidInput());
    }

    public boolean isPasswordConfirmed() {
        // A hidden confirm field always passes. Otherwise both texts must match exactly and are
        // not trimmed, so "abc" and "abc " fail.
        return confirmEdit.getVisibility() != View.VISIBLE
                || confirmEdit.getText().toString().equals(passwordEdit.getText().toString());
    }

    public String getSsidInput() {
        return ssidEdit.getText().toString().trim();
    }

    public String getPasswordInput() {
        // Returns an empty password whenever the field is hidden, even if text was typed before
        // hidePassword.
        return passwordEdit.getVisibility() == View.VISIBLE ? passwordEdit.getText().toString() : "";
    }

    public String getSecurity() {
        // For a typed network this returns the spinner's label, and String.valueOf turns no
        // selection into "null". For a listed network it returns the network's getPassword()
        // value, which WifiSignalAdapter also reads as its secured flag.
        return TextUtils.isEmpty(network.getName()) ? String.valueOf(securitySpinner.getSelectedItem()) : network.getPassword();
    }

    public void requestInputFocus() {
        EditText input = ssidEdit.isEnabled() ? ssidEdit : passwordEdit;
        input.requestFocus();
        DeviceUtils.showSoftKeyboard(context, input);
    }
}
