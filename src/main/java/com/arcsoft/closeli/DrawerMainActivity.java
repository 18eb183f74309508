/*
 * Fills the drawer host's container with the main layout and builds the phone's camera-list page
 * on it.
 */
package com.arcsoft.closeli;

import android.view.ViewGroup;

import com.arcsoft.base.page.SetupPresenter;
import com.closeli.ipc.stb.gzgd.R;

/** The phone's main screen: the drawer host, holding the phone's camera-list page (MainPhonePage). */
public class DrawerMainActivity extends com.arcsoft.ipcameratablet.DrawerMainActivity {
    MainPhonePage mainPage;

    @Override
    protected SetupPresenter createPage(ViewGroup container, int startResult) {
        // Only this exact class builds the page; a subclass gets null here.
        if (getClass() != DrawerMainActivity.class) {
            return null;
        }
        getLayoutInflater().inflate(R.layout.main, container);
        mainPage = new MainPhonePage(this, container, startResult);
        return mainPage;
    }

    @Override
    protected Class<?> favoritesScreen() {
        return FavoritesActivity.class;
    }
}
