package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.videos.VideoActionListener;

/** What the favorites screen does for its pages' clips. */
class FavoritesActivityEx$10 implements VideoActionListener {
    final FavoritesActivityEx owner;

    FavoritesActivityEx$10(FavoritesActivityEx owner) {
        this.owner = owner;
    }
}
