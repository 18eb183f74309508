package com.arcsoft.homelink.recordsync;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.homelink.database.VideoRecordDao;

import java.util.List;

/**
 * Writes one chunk of synced records for the owner's device and broadcasts the outcome. The owner
 * is told it is finished only after the chunk flagged last.
 */
class VideoRecordTask$1
  implements Runnable
{
  final VideoRecordTask owner;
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
    int size = this.records.size();
    // Insert the records in batches of at most 100
    for (int start = 0; start < size; )
    {
      // The upper bound clamps the final batch, so 250 records give 0-100, 100-200 and 200-250. An
      // empty list skips the loop. subList is a view, so records must not change size meanwhile.
      int end = Math.min(start + 100, size);
      List batch = this.records.subList(start, end);
      VideoRecordDao.insertBatch(context, this.owner.deviceId, batch, this.owner.timeStamp);
      start = end;
    }
    // checknew is broadcast only when insertRecords reports true.
    if (VideoRecordDao.insertRecords(context, this.owner.deviceId, this.records, this.owner.timeStamp))
    {
      Intent intent = new Intent("com.closeli.ipc.stb.gzgd.checknew");
      intent.putExtra("com.closeli.ipc.stb.gzgd.devid", this.owner.deviceId);
      context.sendBroadcast(intent);
    }
    Logger.debug("VideoRecordToDBTask", "insertMVPFileToDB: isLast=" + this.isLast + ", endWithSuccess=" + this.endWithSuccess);
    // Entries not matching the owner's timestamp are cleaned up only after the last chunk of a
    // successful run. Any other chunk, or a failed last one, reports videochanged instead.
    if ((this.isLast) && (this.endWithSuccess))
    {
      Logger.e("VideoRecordToDBTask", "deleteNoExistsRecordedVideo: " + VideoRecordDao.deleteNoExistsVideos(this.owner.context, this.owner.deviceId, this.owner.timeStamp) + " m_TimeStamp : " + this.owner.timeStamp);
      Logger.e("VideoRecordToDBTask", "deleteNoExistsRecordedPhoto: " + VideoRecordDao.deleteNoExistsPhotos(this.owner.context, this.owner.deviceId, this.owner.timeStamp) + " m_TimeStamp : " + this.owner.timeStamp);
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
    // Called for the last chunk whether or not the run succeeded, and only after its broadcast has
    // gone out.
    if (this.isLast)
      this.owner.notifyFinished();
  }
}
