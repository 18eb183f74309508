/*
 * Handler callback that runs the activity's reactions to three message codes on the handler's
 * looper: 1 reloads the current page, 2 ends a plan lookup and 3 applies the chosen DVR service id
 * to every page.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

class FavoritesActivityEx$1
  implements Handler.Callback
{
  final FavoritesActivityEx owner;

  FavoritesActivityEx$1(FavoritesActivityEx owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // The type comes from mapTabToPageType, which follows the page order built in initViewPager.
      this.owner.pageList.get(this.owner.currentPage).reload(this.owner.mapTabToPageType(this.owner.currentPage));
      break;
    case 2:
      this.owner.dismissProgress();
      boolean hasPlans = false;
      // Only arg1 equal to 1 opens the plan page; any other value, including the default 0, shows
      // the failure toast.
      if (message.arg1 == 1)
        hasPlans = true;
      if (hasPlans)
      {
        this.owner.openDvrPlanPage();
        break;
      }
      AppLog.debug("FavoritesActivityEx", "just test a bug 11111111111111111");
      DeviceUtils.showToast(this.owner.activityContext, String.format(this.owner.activityContext.getString(R.string.dvr_get_plan_failed), DeviceUtils.getAppName(this.owner.activityContext)));
      break;
    case 3:
      Iterator iterator = this.owner.pageList.iterator();
      while (iterator.hasNext())
      {
        RecordedVideoPage page = (RecordedVideoPage)iterator.next();
        page.setDvrServiceId(this.owner.tabSelection);
      }
      // Service id 0 also prompts the subscribe dialog, as in refreshPages.
      if (this.owner.tabSelection == 0)
        this.owner.showDvrSubscribeDialog();
      break;
    default:
      break;
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }
}
