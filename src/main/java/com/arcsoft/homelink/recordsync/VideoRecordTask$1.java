/*
 * Runnable that stores one batch of video records for the owner's device and then tells listeners
 * by broadcast what changed. The final batch of a successful run calls the DAO's
 * deleteNoExistsVideos and deleteNoExistsPhotos with the owner's timestamp, logs their results and
 * broadcasts videocompleted. Any other batch broadcasts videochanged instead.
 */
package com.arcsoft.homelink.recordsync;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.homelink.database.VideoRecordDao;

import java.util.List;

class VideoRecordTask$1
  implements Runnable
{
  final VideoRecordTask owner;
  /**
   * One batch for the DAO; isLast and endWithSuccess together pick the path taken after the
   * insert.
   */
  final List records;
  final boolean isLast;
  final boolean endWithSuccess;

  VideoRecordTask$1(VideoRecordTask owner, List records, boolean isLast, boolean endWithSuccess)
  {
    this.owner = owner;
    this.records = records;
    this.isLast = isLast;
    this.endWithSuccess = endWithSuccess;
  }

  @Override
  public void run()
  {
    Context context = this.owner.context;
    // The records are stored once, as one transaction; checknew is broadcast only when one of them is new.
    if (VideoRecordDao.insertRecords(context, this.owner.deviceId, this.records, this.owner.timeStamp))
    {
      Intent intent = new Intent("com.closeli.ipc.stb.gzgd.checknew");
      intent.putExtra("com.closeli.ipc.stb.gzgd.devid", this.owner.deviceId);
      context.sendBroadcast(intent);
    }
    AppLog.debug("VideoRecordToDBTask", "insertMVPFileToDB: isLast=" + this.isLast + ", endWithSuccess=" + this.endWithSuccess);
    // Both flags must hold: isLast=true with endWithSuccess=false still broadcasts videochanged,
    // and no pruning runs.
    if ((this.isLast) && (this.endWithSuccess))
    {
      AppLog.error("VideoRecordToDBTask", "deleteNoExistsRecordedVideo: " + VideoRecordDao.deleteNoExistsVideos(this.owner.context, this.owner.deviceId, this.owner.timeStamp) + " m_TimeStamp : " + this.owner.timeStamp);
      AppLog.error("VideoRecordToDBTask", "deleteNoExistsRecordedPhoto: " + VideoRecordDao.deleteNoExistsPhotos(this.owner.context, this.owner.deviceId, this.owner.timeStamp) + " m_TimeStamp : " + this.owner.timeStamp);
      Intent intent = new Intent("com.closeli.ipc.stb.gzgd.videocompleted");
      intent.putExtra("com.closeli.ipc.stb.gzgd.devid", this.owner.deviceId);
      context.sendBroadcast(intent);
    }
    else
    {
      Intent intent = new Intent("com.closeli.ipc.stb.gzgd.videochanged");
      intent.putExtra("com.closeli.ipc.stb.gzgd.devid", this.owner.deviceId);
      context.sendBroadcast(intent);
    }
    // Runs after the broadcasts for any last batch, successful or not, so the owner hears the run
    // ended even when pruning was skipped.
    if (this.isLast)
      this.owner.notifyFinished();
  }
}
