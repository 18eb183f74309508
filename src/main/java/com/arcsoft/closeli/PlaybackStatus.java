package com.arcsoft.closeli;

/**
 * The player of a camera's stream. Only its type is named so far (GL2JNIView.setPlayer hands it to
 * the fish-eye renderer); the player's own issue brings its members.
 */
public class PlaybackStatus {
}
