package com.arcsoft.closeli.task;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.DeviceInfo;

import java.util.LinkedHashMap;

/** Checks whether a camera is still in the account's list in the cloud. */
public class RemoveResult extends BaseAsyncTask<Void, Void, Boolean> {
    /** Hears the end of the check: whether the camera is still listed. */
    public interface OnCheckListener {
        void onCheckEnd(boolean isSuccess);
    }

    private final String srcId;
    private final OnCheckListener listener;

    public RemoveResult(String srcId, CameraInfo camera, OnCheckListener listener) {
        this.srcId = srcId;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        LinkedHashMap<String, DeviceInfo> list = PurchaseManager.getDeviceList(true);
        return list != null && list.containsKey(srcId);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onCheckEnd(result);
    }
}
