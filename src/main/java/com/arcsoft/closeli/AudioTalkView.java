package com.arcsoft.closeli;

/** A talk button, as its listener sees it. */
public interface AudioTalkView {
}
