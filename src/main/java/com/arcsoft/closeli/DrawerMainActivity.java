package com.arcsoft.closeli;

/** The phone's main screen: the drawer host, sized for a phone. */
public class DrawerMainActivity extends com.arcsoft.ipcameratablet.DrawerMainActivity {
}
