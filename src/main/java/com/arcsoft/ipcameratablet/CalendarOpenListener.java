/*
 * Opens MonthActivity for the recordings screen's current page. It passes the source, the camera
 * id, the device name, the page's mode, its selected date and its date list.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.calendar.MonthActivity;

import java.io.Serializable;

/** The calendar button: the month view of the current page's days. */
class CalendarOpenListener implements View.OnClickListener {
    final RecordedVideosWithModeActivityEx owner;

    CalendarOpenListener(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, MonthActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", owner.source);
        intent.putExtra("com.closeli.ipc.stb.gzgd.macid", owner.macId);
        intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", owner.deviceName);
        intent.putExtra("com.closeli.ipc.stb.gzgd.mode", owner.getPageMode(owner.currentIndex));
        // currentIndex must be a valid index into pageViews when the click happens, or get throws.
        intent.putExtra("com.closeli.ipc.stb.gzgd.fromdate", owner.pageViews.get(owner.currentIndex).getSelectedDate());
        Bundle bundle = new Bundle();
        // The date list goes into a Bundle as a Serializable, so whatever getDateList returns must
        // be serializable or the cast throws.
        bundle.putSerializable("com.closeli.ipc.stb.gzgd.datelist", (Serializable) owner.pageViews.get(owner.currentIndex).getDateList());
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
