/*
 * Loads the record list for a RecordedVideoPage and then opens the selected record in a viewer.
 * The page's filter fields choose which query queryCursor runs, and onCursorLoaded then acts on
 * the returned cursor. That result leads to one of three paths: a photo viewer for HongTu builds
 * showing record type 4, local playback when the record's download URL is already downloaded, or
 * playback from the record's source otherwise. The task both reads the page's fields and writes
 * back photoUrls, videoNames and, when the cursor is null, transitToNextView.
 */
package com.arcsoft.closeli.ui;

import android.content.Intent;
import android.database.Cursor;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.homelink.core.HomelinkHelper;
import com.arcsoft.homelink.database.VideoRecordDao;

class OpenRecordedVideoTask extends BaseAsyncTask<Void, Void, Cursor> {
    /**
     * The shared page state that both the query and the launch read from, and that onCursorLoaded
     * writes into.
     */
    final RecordedVideoPage page;

    OpenRecordedVideoTask(RecordedVideoPage recordedVideoPage) {
        this.page = recordedVideoPage;
    }

    protected Cursor doInBackground(Void... voidArr) {
        return queryCursor(voidArr);
    }

    protected void onPostExecute(Cursor cursor) {
        onCursorLoaded(cursor);
    }

    /**
     * queryByDevice adds the macId filter, and a recordType of -1 leaves out the type argument.
     * For example, queryByDevice false with recordType 4 calls queryRecords(context, ownerId, 4).
     */
    protected Cursor queryCursor(Void... voidArr) {
        if (!this.page.queryByDevice) {
            if (this.page.recordType == -1) {
                return HomelinkHelper.queryRecords(this.page.context, this.page.ownerId);
            }
            return HomelinkHelper.queryRecords(this.page.context, this.page.ownerId, this.page.recordType);
        } else if (this.page.recordType == -1) {
            return HomelinkHelper.queryRecordsByDevice(this.page.context, this.page.ownerId, this.page.macId);
        } else {
            return HomelinkHelper.queryRecordsByDevice(this.page.context, this.page.ownerId, this.page.macId, this.page.recordType);
        }
    }

    protected void onCursorLoaded(Cursor cursor) {
        String downloadUrl;
        long startTime = 0;
        String title;
        Intent intent;
        if (cursor != null) {
            // HongTu builds open record type 4 in the photo viewer instead of the video player
            if (AppConfig.productType == ProductType.HongTu && this.page.recordType == 4) {
                // The photo list is taken from the whole cursor. The selected record's download
                // URL is sent as the current-position extra so the viewer can find where to start.
                this.page.photoUrls = this.page.getPhotoUrls(cursor);
                downloadUrl = VideoRecordDao.getDownloadUrl(AccountSession.getCurrent(), this.page.selectedRecord, true);
                intent = new Intent();
                intent.putStringArrayListExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoUrls", this.page.photoUrls);
                intent.putExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoCurrentPosition", downloadUrl);
                intent.putExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoDate", this.page.photoDate);
                intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.page.currentDevice.getSrc());
                intent.putExtra("com.closeli.ipc.stb.gzgd.HongtuShowPhotoRecordVideoInfo", this.page.selectedRecord);
                intent.setClass(this.page.context, ShowHongtuPhotoActivity.class);
                this.page.context.startActivity(intent);
                return;
            }
            // The names from the cursor are stored on the page and also sent to the player on both
            // playback paths.
            this.page.videoNames = this.page.getVideoNames(cursor);
            downloadUrl = VideoRecordDao.getDownloadUrl(AccountSession.getCurrent(), this.page.selectedRecord, true);
            // The same download URL is used both to check for a local copy and as the DownloadUrl
            // extra.
            boolean downloaded = this.page.downloadManager.isDownloaded(downloadUrl);
            if (downloaded) {
                intent = new Intent();
                intent.putExtra("com.closeli.ipc.stb.gzgd.userdeftype", 2);
                // The downloaded path plays the page's localVideo path, not the record's own path.
                intent.putExtra("com.closeli.ipc.stb.gzgd.path", this.page.localVideo.path);
                AppLog.debug("RecordedVideosPage", "path1: " + this.page.localVideo.path);
                title = this.page.localVideo.title;
                long itemId;
                // With no selected record, the title comes from localVideo, itemId is 0, startTime
                // stays 0, and no downloadserver extra is added.
                if (this.page.selectedRecord != null) {
                    title = this.page.selectedRecord.getTitle();
                    itemId = this.page.selectedRecord.getItemId();
                    startTime = this.page.selectedRecord.getStartTime();
                    intent.putExtra("com.closeli.ipc.stb.gzgd.downloadserver", this.page.selectedRecord.getDownloadServer());
                } else {
                    itemId = 0;
                }
                intent.putExtra("com.closeli.ipc.stb.gzgd.Title", title);
                intent.putExtra("com.closeli.ipc.stb.gzgd.itemid", itemId);
                intent.putExtra("com.closeli.ipc.stb.gzgd.macid", this.page.macId);
                intent.putExtra("com.closeli.ipc.stb.gzgd.starttime", startTime);
                intent.putExtra("thumb_bitmap", this.page.thumbBitmap);
                intent.putStringArrayListExtra("recordedvideos_name", this.page.videoNames);
                // In this branch downloaded is always true, and in the remote branch below it is
                // always false.
                intent.putExtra("download_flag", downloaded);
                intent.putExtra("com.closeli.ipc.stb.gzgd.DownloadUrl", downloadUrl);
                intent.setClass(this.page.context, VideoViewActivity.class);
                this.page.context.startActivity(intent);
                return;
            }
            // This branch reads selectedRecord with no null check, so it needs a selected record
            // to be set.
            Analytics.track(AnalyticsEvent.PlayRecordedVideo, AnalyticsStep.Step1);
            intent = new Intent();
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.page.selectedRecord.getSrc());
            intent.putExtra("com.closeli.ipc.stb.gzgd.path", this.page.selectedRecord.getPath());
            AppLog.debug("RecordedVideosPage", "path2: " + this.page.selectedRecord.getPath());
            intent.putStringArrayListExtra("recordedvideos_name", this.page.videoNames);
            // The remote path marks the video as a NAS video and passes the page's cloud flag and
            // download-paused state.
            intent.putExtra("com.closeli.ipc.stb.gzgd.isnasvideo", true);
            intent.putExtra("com.closeli.ipc.stb.gzgd.iscloud", this.page.isCloud);
            intent.putExtra("record_downingpause", this.page.downloadPaused);
            intent.putExtra("com.closeli.ipc.stb.gzgd.Title", this.page.selectedRecord.getTitle());
            intent.putExtra("thumb_bitmap", this.page.thumbBitmap);
            intent.putExtra("download_flag", downloaded);
            intent.putExtra("com.closeli.ipc.stb.gzgd.DownloadUrl", downloadUrl);
            intent.putExtra("com.closeli.ipc.stb.gzgd.downloadserver", this.page.selectedRecord.getDownloadServer());
            intent.putExtra("com.closeli.ipc.stb.gzgd.macid", this.page.macId);
            intent.setClass(this.page.context, VideoViewActivity.class);
            this.page.context.startActivity(intent);
            return;
        }
        // When the query returns null, no activity is started and the page's transitToNextView
        // flag is cleared.
        this.page.transitToNextView = false;
        AppLog.debug("RecordedVideosPage", "cursor=null, transitToNextView=" + this.page.transitToNextView);
    }
}
