/*
 * Posted from onCreate for cloud sources: prepares the helper, starts the link sync and shows the
 * loading dialog, which the sync broadcasts handled by FavoritesActivityEx$6 dismiss later.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.homelink.core.HomelinkHelper;
import com.closeli.ipc.stb.gzgd.R;

class FavoritesActivityEx$7
  implements Runnable
{
  final FavoritesActivityEx owner;

  FavoritesActivityEx$7(FavoritesActivityEx owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    HomelinkHelper.prepare(this.owner.activityContext);
    // One product type passes this camera's source id to the sync.
    if (AppConfig.productType == ProductType.HemuPro)
      LinkStatus.startSync(this.owner.getApplicationContext(), null, null, this.owner.cameraInfo.getSrcId());
    else
      LinkStatus.startSync(this.owner.getApplicationContext(), null, null);
    this.owner.showProgress(null, this.owner.getString(R.string.loading_message), false);
  }
}
