/*
 * Calendar listener handed to every RecordedVideoPage: it shows or hides the activity's single
 * progress dialog on request and starts a plan lookup whose result comes back through
 * FavoritesActivityEx$5$1.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.ui.CalendarListener;
import com.arcsoft.ipcameratablet.videos.PlanLoader;
import com.closeli.ipc.stb.gzgd.R;

class FavoritesActivityEx$5
  implements CalendarListener
{
  final FavoritesActivityEx owner;

  FavoritesActivityEx$5(FavoritesActivityEx owner)
  {
    this.owner = owner;
  }

  @Override
  public void openDvrPlan()
  {
    this.owner.showProgress(null, this.owner.getString(R.string.loading_message), false);
    new PlanLoader(this.owner.deviceId, this.owner.deviceUid, new FavoritesActivityEx$5$1(this)).load();
  }

  @Override
  public void onProgressChanged(boolean loading, int messageId)
  {
    // messageId is a string resource id, resolved only when loading is true.
    if (loading)
    {
      this.owner.showProgress(null, this.owner.getString(messageId), false);
      return;
    }
    this.owner.dismissProgress();
  }
}
