/*
 * Runs the phone's LAN camera search. Creating the screen starts a WifiSearcher with this activity
 * as its listener. Its discovery thread reports each answering camera or storage server, and then
 * the end of the search. The callbacks arrive off the main thread, so each one posts its work with
 * runOnUiThread, and the lists are changed only there. A pull on the list searches again, and
 * onDestroy closes the search socket.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.PullToRefreshListView;
import com.arcsoft.closeli.widget.RefreshListener;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/**
 * The phone's LAN search: it lists the cameras that answer (state 1001); a camera's arrow opens
 * its local settings, a pull searches again, and Next hands the cameras to the Wi-Fi setup.
 */
public class SearchDeviceActivity extends BaseActivity implements DeviceSearchListener, RefreshListener {
    static final int[] SIGNAL_ICONS = {R.drawable.wifi0, R.drawable.wifi1, R.drawable.wifi2, R.drawable.wifi3, R.drawable.wifi4};
    static final int[] SECURED_SIGNAL_ICONS = {R.drawable.wifi0e, R.drawable.wifi1e, R.drawable.wifi2e, R.drawable.wifi3e,
            R.drawable.wifi4e};
    int currentState = 1001;
    final ArrayList<DiscoveredDevice> cameraList = new ArrayList<DiscoveredDevice>();
    final ArrayList<WifiNetwork> wifiList = new ArrayList<WifiNetwork>();
    final ArrayList<DiscoveredDevice> nasList = new ArrayList<DiscoveredDevice>();
    View.OnClickListener itemClickListener;
    ListView nasListView;
    int selectedNasIndex = -1;
    ImageButton cloudRadioButton;
    WifiSearcher discoveryHelper;
    private PullToRefreshListView listView;
    private SearchDeviceListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_device_adhoc);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        nasListView = (ListView) findViewById(R.id.list_nas);
        cloudRadioButton = (ImageButton) findViewById(R.id.choose_cloud);
        adapter = new SearchDeviceListAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Rows use this listener. openSettings casts the clicked view's tag to DiscoveredDevice,
        // so each row view has to carry its camera as the tag.
        itemClickListener = this::openSettings;
        findViewById(R.id.sign_up_back_logo).setOnClickListener(v -> finish());
        findViewById(R.id.search_next).setOnClickListener(v -> next());
        discoveryHelper = new WifiSearcher(this);
        // The first search starts at once and takes the same path as a pull.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Closing the socket makes the blocked receive fail. Because the socket is then closed,
        // the discovery thread ends without calling onSearchComplete.
        discoveryHelper.stop();
        super.onDestroy();
    }

    final void openSettings(View v) {
        DeviceItem item = ((DiscoveredDevice) v.getTag()).getItem();
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.Title", item.getName());
        intent.putExtra("com.closeli.ipc.stb.gzgd.path", item.getPath());
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", item.getSrcId());
        intent.putExtra("com.closeli.ipc.stb.gzgd.IpAddress", item.getIpAddress());
        startActivity(intent);
    }

    /** Hands the cameras found, with the account, to the screen that sends them the Wi-Fi. */
    final void next() {
        // When nothing was found, the screen stays here and shows a toast instead of moving to the
        // next step.
        if (cameraList.isEmpty()) {
            DeviceUtils.showToast(this, R.string.no_camera_found);
            return;
        }
        ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
        for (DiscoveredDevice camera : cameraList) {
            devices.add(camera.getItem());
        }
        // Copying the launching intent carries its extras, such as the account, on to the next
        // screen. Finishing afterwards keeps Back from returning to this search.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, SearchDeviceActivity2.class);
        intent.putExtra("com.closeli.ipc.stb.gzgd.DeviceList", devices);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // A null address means only the LAN discovery runs, and no camera is asked for its Wi-Fi
        // list. Each call starts a new discovery thread.
        discoveryHelper.start(getApplicationContext(), null);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDeviceFound(final DeviceFoundEvent event) {
        runOnUiThread(() -> {
            // A camera that answers several times, or again after a pull, is added once. Its srcId
            // is compared, ignoring case, with each listed camera's getAddress().
            for (DiscoveredDevice camera : cameraList) {
                if (camera.getAddress().equalsIgnoreCase(event.srcId)) {
                    return;
                }
            }
            cameraList.add(new DiscoveredDevice(new DeviceItem(event.srcId, event.name, event.ipAddress, event.path)));
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onSearchComplete() {
        // Stops the pull-to-refresh spinner once the two-second receive timeout has ended the
        // search.
        runOnUiThread(() -> listView.stopRefresh());
    }

    @Override
    public void onDeviceImageLoaded(String srcId, String path) {
    }

    @Override
    public void onStorageServerFound(final DeviceFoundEvent event) {
        // Storage servers go into nasList with no thumbnail path.
        runOnUiThread(() -> nasList.add(new DiscoveredDevice(new DeviceItem(event.srcId, event.name, event.ipAddress, null))));
    }

    final Bitmap getArrowBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.arrow_2);
    }

    /** The signal icon of a level 0 to 4 (5 counts as 4), locked for a secured network. */
    final Bitmap getSignalIcon(boolean secured, int level) {
        // A level out of range falls back to the first icon. Level 3 gives index 3, 5 gives 4, and
        // -1 or 6 gives 0.
        int index = level < 0 || level > 5 ? 0 : Math.min(level, 4);
        return BitmapFactory.decodeResource(getResources(), (secured ? SECURED_SIGNAL_ICONS : SIGNAL_ICONS)[index]);
    }
}
