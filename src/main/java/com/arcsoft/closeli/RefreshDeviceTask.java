/*
 * Loads the camera's contacts in the background, one ContactInfo per cloud row. Back on the main
 * thread it restarts the stream and, unless the controller is destroyed, hands the controller the
 * list.
 */
package com.arcsoft.closeli;

import android.os.AsyncTask;

import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.esd.CloudServer;

import java.util.ArrayList;
import java.util.List;

/** Fetches the camera's emergency contacts from the cloud, then the call dialog or the set-contact prompt shows. */
class RefreshDeviceTask extends AsyncTask<Void, Void, List<ContactInfo>> {
    final PlayerBarController controller;
    private final String srcId;

    RefreshDeviceTask(PlayerBarController controller) {
        this.controller = controller;
        // The src id is read here on the calling thread, so doInBackground never reads the
        // controller.
        this.srcId = controller.cameraInfo.getSrcId();
    }

    @Override
    protected List<ContactInfo> doInBackground(Void... params) {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        for (String[] contact : CloudServer.get().getContacts(srcId)) {
            // contact[0] must be a decimal int; otherwise parseInt throws NumberFormatException
            // inside the background work.
            list.add(new ContactInfo(Integer.parseInt(contact[0]), contact[1], contact[2]));
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ContactInfo> list) {
        controller.resetStream();
        if (!controller.isDestroyed) {
            controller.showEmergencyContacts(list);
        }
    }
}
