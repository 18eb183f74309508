/*
 * Click handler for the calendar-today button that moves the current page's date list to group 0.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;


import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.closeli.ipc.stb.gzgd.R;

class FavoritesActivityEx$3
  implements View.OnClickListener
{
  final FavoritesActivityEx owner;

  FavoritesActivityEx$3(FavoritesActivityEx owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    ((ExpandableListGridView)this.owner.pageList.get(this.owner.currentPage).getView().findViewById(R.id.video_date_list)).setSelectedGroup(0);
  }
}
