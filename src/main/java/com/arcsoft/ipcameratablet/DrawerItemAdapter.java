/*
 * Supplies the rows of a drawer list from the string list activity.drawerItems. Each getView call
 * inflates a fresh row, attaches a DrawerItemHolder to it and binds the text. Row height then
 * depends on the text: an empty string becomes a spacer of DrawerMainActivity.spacerHeight dp,
 * "line" becomes a divider of dividerHeight dp, and any other text wraps its content with 10 dp of
 * vertical padding.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class DrawerItemAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    final DrawerMainActivity activity;

    public DrawerItemAdapter(DrawerMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return (activity.drawerItems == null) ? 0
                : activity.drawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned, not the string; the text has to be read from
        // activity.drawerItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;
        final DrawerMainActivity activity = this.activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // convertView is never reused, so every call inflates a new row and builds a new holder.
        ret = inflater.inflate(R.layout.drawer_item_style, null);
        ret.setTag(createViewHolder(activity, ret));

        String text = activity.drawerItems.get(position);
        DrawerItemHolder drawerItemHolder = (DrawerItemHolder) ret.getTag();
        drawerItemHolder.bind(text);
        ViewGroup.LayoutParams layout = ret.getLayoutParams();

        // Heights are in dp and are scaled by screen density below; for example, a dividerHeight
        // of 1 at density 2.0 gives a 2 px row.
        int layout_height = 0;
        if (text != null) {
            if (text.equals("")) {

                layout_height = DrawerMainActivity.spacerHeight;
            } else {
                if (text.equals("line")) {

                    layout_height = DrawerMainActivity.dividerHeight;
                }
            }
        }

        if (layout != null) {
            int height = 0;
            // Entries must be non-null from here on, because equals is called on text directly.
            if (text.equals("") || text.equals("line")) {
                height = (int) (layout_height * DeviceUtils.getDensity(activity));
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            layout.height = height;
        } else {

            // Inflating with a null parent leaves the row without layout params, so this branch
            // creates AbsListView params: full width, with the same height rule as above.
            layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ((text.equals("") || text.equals("line")) ? (int) (layout_height * DeviceUtils
                            .getDensity(activity)) : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!text.equals("") && !text.equals("line")) {

            // Only text rows get padding; for example, at density 1.5 this is 15 px above and
            // below.
            int paddingVertical = (int) (10 * DeviceUtils.getDensity(activity));
            View ll = ret.findViewById(R.id.item_ll_title);
            ll.setPadding(0, paddingVertical, 0, paddingVertical);
        }

        ret.setLayoutParams(layout);
        return ret;
    }

    /**
     * Looks up the row's child views once and keeps them on the holder. betaView is looked up only
     * when AppConfig.showBetaLabel is set and stays null otherwise.
     */
    private DrawerItemHolder createViewHolder(Context context, View convertView) {
        DrawerItemHolder holder = new DrawerItemHolder(activity);
        holder.rootLayout = convertView.findViewById(R.id.drawer_item_rl_root);
        holder.titleView = (TextView) convertView.findViewById(R.id.item_tv_title);

        holder.tipIcon = (ImageView) convertView.findViewById(R.id.item_tip_icon);

        holder.divider = convertView.findViewById(R.id.item_v_divide);
        if (AppConfig.showBetaLabel) {
            holder.betaView = convertView.findViewById(R.id.item_tv_beta);
        }

        return holder;
    }

}
