/*
 * Sets a device's time zone. sendTimeZone delegates the work to configurator.setTimeZone.
 * onTimeZoneSet broadcasts the outcome when a context exists and then calls the optional callback.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.utils.BaseAsyncTask;

class DeviceConfigurator$4 extends BaseAsyncTask<Void, Void, Boolean> {
    final String deviceId;
    final int port;
    final String source;
    final String timeZone;
    final DeviceConfigurator configurator;
    final TimeZoneCallback timeZoneCallback;

    DeviceConfigurator$4(DeviceConfigurator configurator, String source, String deviceId, int port, String timeZone, TimeZoneCallback timeZoneCallback) {
        this.configurator = configurator;
        this.source = source;
        this.deviceId = deviceId;
        this.port = port;
        this.timeZone = timeZone;
        this.timeZoneCallback = timeZoneCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendTimeZone(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onTimeZoneSet(result);
    }

    /**
     * Uses the source, device id, port and zone as given. No IP address is passed.
     */
    protected Boolean sendTimeZone(Void... params) {
        return Boolean.valueOf(this.configurator.setTimeZone(this.source, this.deviceId, this.port, this.timeZone));
    }

    protected void onTimeZoneSet(Boolean result) {
        boolean isSendingSuccess = result.booleanValue();
        if (this.configurator.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isSendingSuccess);
            // The zone name is attached only on success. A failed broadcast carries only the
            // source and a false result.
            if (isSendingSuccess) {
                intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", this.timeZone);
            }
            this.configurator.context.sendBroadcast(intent);
        }
        if (this.timeZoneCallback != null) {
            this.timeZoneCallback.onResult(isSendingSuccess);
        }
    }
}
