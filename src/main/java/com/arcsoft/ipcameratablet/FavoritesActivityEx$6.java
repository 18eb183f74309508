/*
 * Receiver, registered in onCreate for five actions, that keeps the pager in step with the sync.
 * Change, completion and failure broadcasts dismiss the progress dialog and refresh pages, a
 * date-change broadcast moves the current page's list to a group, and a status broadcast locks
 * paging while something is open.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.closeli.ipc.stb.gzgd.R;

class FavoritesActivityEx$6 extends BroadcastReceiver
{
  final FavoritesActivityEx owner;

  FavoritesActivityEx$6(FavoritesActivityEx owner)
  {
    this.owner = owner;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean enabled = true;
    String action = intent.getAction();
    // While the calendar panel shows, sync broadcasts still dismiss progress but leave the pages
    // untouched.
    boolean panelShowing = (this.owner.calendarPanel != null) && (this.owner.calendarPanel.isShowing());
    if (action.equals("com.closeli.ipc.stb.gzgd.videochanged"))
    {
      this.owner.dismissProgress();
      intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
      if (!panelShowing)
      {
        // On a plain change the whole adapter refreshes only when the current page is still empty;
        // either way the page's refreshing indicator stops.
        if (!this.owner.pageList.get(this.owner.currentPage).hasData())
          this.owner.pagerAdapter.refresh();
        this.owner.pageList.get(this.owner.currentPage).setRefreshing(false);
      }
    }
    else if (action.equals("com.closeli.ipc.stb.gzgd.videocompleted"))
    {
      this.owner.dismissProgress();
      intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
      if (!panelShowing)
      {
        this.owner.pagerAdapter.refresh();
        // Clears the static isLoading flag that onCreate sets for cloud sources, so every page
        // sees the sync as over.
        RecordedVideoPage.isLoading = false;
      }
    }
    else if (action.equals("com.closeli.ipc.stb.gzgd.videofailed"))
    {
      this.owner.dismissProgress();
      intent.getStringExtra("com.closeli.ipc.stb.gzgd.devid");
      if (!panelShowing)
      {
        this.owner.pagerAdapter.refresh();
        RecordedVideoPage.isLoading = false;
        // Failure does the same refresh as completion, plus a toast.
        DeviceUtils.showToast(this.owner.activityContext, this.owner.activityContext.getResources().getString(R.string.msg_14));
      }
    }
    else if (action.equals("com.closeli.ipc.stb.gzgd.videodatechange"))
    {
      // A missing group position falls back to 0, the first group.
      int groupPosition = intent.getIntExtra("com.closeli.ipc.stb.gzgd.grouppos", 0);
      ((ExpandableListGridView)this.owner.pageList.get(this.owner.currentPage).getView().findViewById(R.id.video_date_list)).setSelectedGroup(groupPosition);
    }
    else if (action.equals("recordedvideo.statuschanged"))
    {
      boolean opened = intent.getBooleanExtra("openstatus", false);
      // Paging and the tab indicator are disabled while openstatus is true and enabled again when
      // it is false or absent.
      this.owner.viewPager.setCanScroll(!opened);
      if (opened)
        enabled = false;
      this.owner.tabIndicator.setEnabled(enabled);
    }
  }
}
