/*
 * Applies UI updates, keyed by message code, that the activity and its callbacks post to the
 * handler's thread.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class UiMessageHandler extends Handler
{
	final SearchDeviceActivity2 activity;
	
	UiMessageHandler(SearchDeviceActivity2 a)
	{
		activity=a;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Only codes 0, 6, 7 and 8 are acted on; any other code falls through without effect.
		switch (msg.what)
		{
			case 6:
				// Code 6 appends a camera reported by onDeviceFound on this thread and redraws the
				// list.
				activity.devices.add((DeviceItem) msg.obj);
				activity.refreshAdapter();
				break;
			case 0:
				activity.refreshAdapter();
				break;
			case 7:
				activity.adapter.notifyDataSetChanged();
				break;
			case 8:
			{
				Bundle bundle = msg.getData();
				if (bundle != null)
				{
					String srcId = bundle.getString("com.closeli.ipc.stb.gzgd.src");
					String path = bundle.getString("ItemImagePath");

					// Code 8 needs both the source id and the image path. The file is decoded here
					// and set on the first camera that matches ignoring case, and then code 0
					// redraws. A file that fails to decode changes nothing.
					if (TextUtils.isEmpty(srcId) || TextUtils.isEmpty(path))
					{
						return;
					}

					for (DeviceItem item : activity.devices)
					{
						if (srcId.equalsIgnoreCase(item.getSrcId()))
						{
							Bitmap bmp = BitmapFactory.decodeFile(path);
							if (bmp != null)
							{
								item.setBitmap(bmp);
								activity.uiHandler.sendEmptyMessage(0);
							}
							break;
						}
					}
				}
				break;
			}
		}
	}
}
