package com.arcsoft.closeli;

import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.talk.TalkSession;
import com.arcsoft.esd.DeviceInfo;

import java.util.List;

/** What the player bar asks of the player screen: the stream's state and its playback. */
public interface PlaybackControl {
    boolean isPlaying();

    /** True while the live stream plays (no recording of the timeline). */
    boolean isPlaybackPaused();

    boolean isStreamIdle();

    boolean isReconnecting();

    boolean isBuffering();

    boolean isSpeakerOn();

    boolean isConnected();

    void connect(String srcId);

    long getLastFrameTime();

    /** Shows that a command is on its way to the camera. */
    void sendCommand(String command, String message);

    /** The camera answered the command: what sendCommand showed closes. */
    void endCommand();

    void resetStream();

    DeviceInfo getDeviceInfo();

    PlaybackStatus getPlaybackController();

    TalkSession getCameraSettings();

    PlaybackStatus getPlayer();

    void onZoomStateChanged(boolean enabled);

    void cancel();

    void pause();

    void setPlaying(boolean play);

    /** Plays the recordings from the record on. */
    void playRecords(RecordSegment record, List<RecordSegment> records);

    void seekToRecord(RecordSegment record);

    void loadRecords(long time, List<RecordSegment> records);
}
