package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.utils.BaseAsyncTask;

/**
 * Background task that sets the device time zone through the configurator's setTimeZone, then
 * reports the outcome.
 */
class DeviceConfigurator$4 extends BaseAsyncTask<Void, Void, Boolean> {
    final String val$deviceId;
    final int val$port;
    final String val$source;
    final String val$timeZone;
    final DeviceConfigurator this$0;
    final TimeZoneCallback val$timeZoneCallback;

    DeviceConfigurator$4(DeviceConfigurator deviceConfigurator, String str, String str2, int i, String str3, TimeZoneCallback timeZoneCallback) {
        this.this$0 = deviceConfigurator;
        this.val$source = str;
        this.val$deviceId = str2;
        this.val$port = i;
        this.val$timeZone = str3;
        this.val$timeZoneCallback = timeZoneCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendTimeZone(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onTimeZoneSet(result);
    }

    protected Boolean sendTimeZone(Void... params) {
        return Boolean.valueOf(this.this$0.setTimeZone(this.val$source, this.val$deviceId, this.val$port, this.val$timeZone));
    }

    /**
     * The timezone extra is added only on success, so after a failure receivers get no timezone
     * value. The callback runs even without a context.
     */
    protected void onTimeZoneSet(Boolean result) {
        boolean isSendingSuccess = result.booleanValue();
        if (this.this$0.context != null) {
            Intent intent = new Intent("com.closeli.ipc.stb.gzgd.SetDeviceTimeZone");
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.val$source);
            intent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", isSendingSuccess);
            if (isSendingSuccess) {
                intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", this.val$timeZone);
            }
            this.this$0.context.sendBroadcast(intent);
        }
        if (this.val$timeZoneCallback != null) {
            this.val$timeZoneCallback.onResult(isSendingSuccess);
        }
    }
}
