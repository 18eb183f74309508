/*
 * Starts the month calendar from the favorites screen with the source, the device, the page type
 * of the current tab, that tab's selected date and its list of dates.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.calendar.MonthActivity;

import java.io.Serializable;

/** The calendar button: the month view of the current page's days. */
class FavoritesActivityEx$2 implements View.OnClickListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$2(FavoritesActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, MonthActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", owner.sourceId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.macid", owner.deviceId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.mode", owner.mapTabToPageType(owner.currentPage));
        // currentPage indexes pageList, so it must be a valid tab index when the button is tapped.
        intent.putExtra("com.closeli.ipc.stb.gzgd.fromdate", owner.pageList.get(owner.currentPage).getSelectedDate());
        Bundle bundle = new Bundle();
        // The date list travels in a Bundle as a Serializable, so the cast throws if getDateList
        // returns a list that is not serializable.
        bundle.putSerializable("com.closeli.ipc.stb.gzgd.datelist", (Serializable) owner.pageList.get(owner.currentPage).getDateList());
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
