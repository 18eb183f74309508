/*
 * Keeps the tapped recording's details and, when its thumbnail arrives, fills in the preview held
 * in the controller's emptyView. The loading spinner hides, then either the picture and its play
 * icon show or the no-data tip shows.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.core.ThumbnailTask;
import com.arcsoft.closeli.data.RecordSegment;
import com.closeli.ipc.stb.gzgd.R;

/**
 * The picture of the tapped recording reaches the preview over the timeline, unless another tap
 * has replaced it meanwhile.
 */
class ThumbnailCallback implements ThumbnailTask.Listener {
    final PlayerBarController controller;
    final String name;
    final RecordSegment segment;
    final long position;
    final String eventId;
    final String sectionId;

    ThumbnailCallback(PlayerBarController controller, String name, RecordSegment segment, long position,
                      String eventId, String sectionId) {
        this.controller = controller;
        this.name = name;
        this.segment = segment;
        this.position = position;
        this.eventId = eventId;
        this.sectionId = sectionId;
    }

    @Override
    public void onThumbnailLoaded(String id, Bitmap bitmap) {
        // The controller's thumbnailListener refers to the newest request. A callback that is no
        // longer that listener is stale and must not overwrite the preview, and a destroyed
        // controller's views are left alone.
        if (controller.isDestroyed || controller.thumbnailListener != this) {
            return;
        }
        View preview = controller.emptyView;
        preview.findViewById(R.id.thumbnail_loading).setVisibility(View.GONE);
        // A null bitmap means no picture came back, so the no-data tip replaces the image.
        if (bitmap != null) {
            ((ImageView) preview.findViewById(R.id.image)).setImageBitmap(bitmap);
            preview.findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
        } else {
            preview.findViewById(R.id.no_data_tips).setVisibility(View.VISIBLE);
        }
    }
}
