/*
 * Shows which accounts a camera is shared with and lets the user share it with one more. The cloud
 * calls (getShares and shareCamera) run on their own threads. showShares passes each result to the
 * UI thread, which replaces the list's contents. A successful share reloads the list and clears
 * the input; a failed share shows a toast.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.List;

/** The family a camera (extra src) is shared with: the accounts, and sharing with one more. */
public class FamilyListActivity extends BaseActivity {
    String srcId;
    /**
     * Changed only on the UI thread, through showShares.
     */
    ArrayAdapter<String> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_list);
        srcId = getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
        findViewById(R.id.family_list_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        members = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.family_list_lv_members)).setAdapter(members);
        // The first load runs off the UI thread; the list stays empty until showShares posts the
        // accounts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showShares(CloudServer.get().getShares(srcId));
            }
        }, "Shares").start();
        final EditText account = (EditText) findViewById(R.id.family_list_et_account);
        findViewById(R.id.family_list_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = account.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is reloaded on this same worker only after a successful share,
                        // so a failure leaves the shown accounts as they were.
                        final boolean ok = CloudServer.get().shareCamera(srcId, name) == CloudServer.OK;
                        if (ok) {
                            showShares(CloudServer.get().getShares(srcId));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the field is cleared for the next account; on failure
                                // the typed name stays so the user can correct it.
                                if (ok) {
                                    account.setText("");
                                } else {
                                    DeviceUtils.showToast(FamilyListActivity.this, R.string.family_share_failed);
                                }
                            }
                        });
                    }
                }, "Share").start();
            }
        });
    }

    /** Shows the accounts that the cloud listed, on the UI thread. */
    final void showShares(List<String> shares) {
        // The copy is made on the calling thread, so the UI thread works with its own list rather
        // than the cloud's.
        final List<String> names = new ArrayList<String>(shares);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes each call replace the list rather than add duplicates of
                // accounts already shown.
                members.clear();
                members.addAll(names);
            }
        });
    }
}
