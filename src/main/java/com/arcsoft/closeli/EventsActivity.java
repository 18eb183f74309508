/*
 * Loads a camera's events from the cloud with the account's token on a background task. It then
 * lists those starting no later than the given camera time, each as its kind and start time. The
 * kept events and the shown rows are filled in the same order, so a row's position indexes the
 * event played when it is tapped. Without a CameraTime extra, the current time is the limit.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a camera (src) up to the camera's time (CameraTime), newest first, as the cloud
 * keeps them; a tap plays the camera from that event.
 */
public class EventsActivity extends BaseActivity {
    String src;
    long cameraTime;
    final List<CloudServer.Recording> events = new ArrayList<CloudServer.Recording>();
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events);
        src = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        cameraTime = getIntent().getLongExtra("com.closeli.ipc.stb.gzgd.CameraTime", System.currentTimeMillis());
        CameraInfo camera = CameraManager.getInstance().getCamera(src);
        ((TextView) findViewById(R.id.events_title)).setText(camera != null ? camera.getName() : src);
        findViewById(R.id.events_back).setOnClickListener(new BackClickListener());
        list = (ListView) findViewById(R.id.events_list);
        list.setOnItemClickListener(new EventClickListener());
        new EventsTask(AccountSession.getCloudToken()).execute();
    }

    void showEvents(List<CloudServer.Recording> loaded) {
        events.clear();
        List<String> rows = new ArrayList<String>();
        // A null result is walked as an empty list, so the list clears and the empty view shows.
        // It then shows the msg_14 text set below.
        for (CloudServer.Recording e : loaded == null ? new ArrayList<CloudServer.Recording>() : loaded) {
            // Events after the camera time are dropped. For example, with cameraTime at 12:00, an
            // event at 12:05 is skipped and one at 11:59 is listed.
            if (e.startTime <= cameraTime) {
                events.add(e);
                // Type 1 is labelled motion; every other type gets the other-event label.
                rows.add(getString(e.type == 1 ? R.string.event_motion : R.string.event_other) + "  "
                        + DateFormat.format("yyyy-MM-dd HH:mm", e.startTime));
            }
        }
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.events_item, rows));
        findViewById(R.id.events_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (loaded == null) {
            ((TextView) findViewById(R.id.events_empty)).setText(R.string.msg_14);
        }
    }

    class EventsTask extends BaseAsyncTask<Void, Void, List<CloudServer.Recording>> {
        private final String token;

        EventsTask(String token) {
            this.token = token;
        }

        @Override
        protected List<CloudServer.Recording> doInBackground(Void... params) {
            return CloudServer.get().getEvents(token, src);
        }

        @Override
        protected void onPostExecute(List<CloudServer.Recording> result) {
            // When isClosed reports the screen closed, the result is dropped and no view is
            // touched.
            if (!isClosed()) {
                showEvents(result);
            }
        }
    }

    class EventClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(EventsActivity.this, Player1Activity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", src);
            // The player gets the same src, plus the tapped event's start time as EventStartTime.
            intent.putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", events.get(position).startTime);
            startActivity(intent);
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
