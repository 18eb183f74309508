/*
 * Shows a titled list of emergency contacts in a dialog. onCreate inflates the layout and binds
 * the rows from buildContactRows to three views of each list item through a SimpleAdapter. Each
 * row is a map keyed by view name that holds an icon resource and the contact's name and number.
 * Police and fire contacts get their own icons, and a user contact appears only when it matches
 * the current account.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.ContactInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyCallDialog extends Dialog {

    Context context;

    private ListView listView;
    private List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    public EmergencyCallDialog(Context context, int theme, List<ContactInfo> contacts) {
        super(context, theme);
        this.context = context;
        // Replaces the empty default list with the caller's list object, which is read when
        // onCreate builds the rows.
        this.contacts = contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_call_list_dialog);
        TextView tv_title = (TextView) findViewById(R.id.emergency_call_dialog_tv_title);
        String title = context.getString(R.string.emergency_contact);
        tv_title.setText(title);
        listView = (ListView) findViewById(R.id.emergency_call_dialog_lv_list);
        List<? extends Map<String, ?>> listItems = this.buildContactRows(context);
        // The key array and the id array pair up by position. The icon key fills the icon view,
        // and the name and number keys fill their text views.
        SimpleAdapter adapter = new SimpleAdapter(context, listItems, R.layout.emergency_call_item,
                new String[] { "emergency_call_item_iv_icon", "emergency_call_item_tv_name",
                        "emergency_call_item_tv_number" }, new int[] { R.id.emergency_call_item_iv_icon,
                        R.id.emergency_call_item_tv_name, R.id.emergency_call_item_tv_number });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });      
    }

    /**
     * Builds one map per contact, in list order. A null context yields an empty list.
     */
    private List<HashMap<String, Object>> buildContactRows(Context context) {
        List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        // Fetched once per build; user contacts are compared against this account's username and
        // phone number.
        AccountBean userAcc = AccountSession.getCurrent();
        if (context != null) {
            for (ContactInfo info : contacts) {
                HashMap<String, Object> current = new HashMap<String, Object>();
                if (info.isPolice()) {
                    current.put("emergency_call_item_iv_icon", R.drawable.police_icon);
                } else if (info.isFireStation()) {
                    current.put("emergency_call_item_iv_icon", R.drawable.fire_icon);
                } else if (info.isUserContact()) {
                    // only the contact matching the current account is listed
                    if (!info.getName().equalsIgnoreCase(userAcc.getUsername())
                            || !info.getNumber().equalsIgnoreCase(userAcc.getPhoneNumber())) {
                        // A mismatch in either name or number, ignoring case, drops the contact
                        // before anything is added to rows.
                        continue;
                    } else {
                        current.put("emergency_call_item_iv_icon", R.drawable.people_icon);
                    }
                } else {
                    // Contacts of any other kind fall back to the people icon.
                    current.put("emergency_call_item_iv_icon", R.drawable.people_icon);
                }
                current.put("emergency_call_item_tv_name", info.getName());
                current.put("emergency_call_item_tv_number", info.getNumber());
                rows.add(current);
            }
        }
        return rows;
    }
}
