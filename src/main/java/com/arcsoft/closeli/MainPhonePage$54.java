/*
 * Runs each task by posting it to the page's thumbnail handler, so it runs later on that handler's
 * looper thread.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.TaskRunner;

class MainPhonePage$54 implements TaskRunner {
    final MainPhonePage page;

    MainPhonePage$54(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void run(Runnable task) {
        page.thumbnailHandler.post(task);
    }
}
