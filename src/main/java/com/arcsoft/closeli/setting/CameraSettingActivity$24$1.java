/*
 * Background task that turns off public sharing for the camera through PurchaseManager, then
 * updates the screen with the result.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$24$1
  extends BaseAsyncTask<Void, Void, Boolean>
{
  final CameraSettingActivity$24 clickListener;

  CameraSettingActivity$24$1(CameraSettingActivity$24 paramClickListener)
  {
    this.clickListener = paramClickListener;
  }
  
  @Override
  protected Boolean doInBackground(Void... paramVarArgs)
  {
    return PurchaseManager.updateShareSetting(this.clickListener.activity.cameraInfo.getSrcId(), this.clickListener.activity.cameraInfo.getShareToken(), 1);
  }
  
  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    this.clickListener.activity.dismissProgress();
    // On success only the cached shared flag is cleared; on failure the public share switch is set
    // back to checked and a message is shown.
    if (paramBoolean.booleanValue())
    {
      this.clickListener.activity.cameraInfo.setPublicShared(false);
      return;
    }
    this.clickListener.activity.sharePublicItem.setChecked(true, false);
    this.clickListener.activity.showToastResource(R.string.msg_18);
  }
}
