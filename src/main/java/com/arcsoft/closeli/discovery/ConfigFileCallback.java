/*
 * Handles the finished download of devices.xml. On status zero it parses the file and writes
 * temp.xml with every listed device, plus each local camera whose id is not listed yet. It
 * broadcasts an add intent for each such new camera. While the product mode is not 2, it also
 * sends account settings, and without cloud mode the cloud target, to every local camera. If any
 * camera was new, temp.xml is uploaded through ConfigUploadCallback; otherwise the temp file is
 * deleted and the activity finishes. Failures post an error toast runnable and also finish the
 * activity.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.util.Xml;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.account.FileTransferCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

class ConfigFileCallback implements FileTransferCallback
{
	final SearchDeviceActivity2 outer;
	
	/**
	 * Must end with a separator, because file names are appended to it directly; downloadConfig
	 * passes a path ending in "/config/".
	 */
	final String configDir;
	ConfigFileCallback(SearchDeviceActivity2 a,String dir)
	{
		outer=a;
		configDir=dir;
	}

	@Override
	public void onComplete(int statusCode)
	{
		if (statusCode == 0)
		{
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try
			{
				File configFile = new File(configDir + "devices.xml");
				fis = new FileInputStream(configFile);

				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(fis);

				Element root = doc.getDocumentElement();
				NodeList devices = root.getElementsByTagName("device");

				File tempFile = new File(configDir + "temp.xml");
				fos = new FileOutputStream(tempFile);

				XmlSerializer serializer = Xml.newSerializer();
				// The output is UTF-8 and the XML declaration is marked standalone.
				serializer.setOutput(fos, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.text("\n");
				serializer.startTag(null, "device-list");

				NodeList deviceList = root.getElementsByTagName("device");
				ArrayList<String> idList = new ArrayList<String>();
				// Each existing device element keeps its id attribute and only its first child
				// named "name", matched ignoring case; other children are dropped. A device
				// without a name child is written with the id alone.
				for (int i = 0; i < deviceList.getLength(); i++)
				{
					Element thirddevice = (Element) deviceList.item(i);

					serializer.text("\n\t");
					serializer.startTag(null, "device");
					serializer.attribute(null, "id", thirddevice.getAttribute("id"));

					// Record the device id
					idList.add(thirddevice.getAttribute("id"));

					NodeList name = thirddevice.getChildNodes();
					for (int j = 0; j < name.getLength(); j++)
					{
						if (name.item(j).getNodeName().equalsIgnoreCase("name"))
						{
							serializer.text("\n\t\t");
							serializer.startTag(null, "name");
							serializer.text(name.item(j).getTextContent());
							serializer.endTag(null, "name");
							break;
						}
					}

					serializer.text("\n\t");
					serializer.endTag(null, "device");
				}

				Iterator<DeviceItem> iter = outer.devices.iterator();
				boolean hasNewDev = false;
				while (iter.hasNext())
				{
					DeviceItem item = iter.next();

					// contains compares exactly, so an id that differs only in letter case from a
					// listed one is treated as new and gets a second entry and a broadcast.
					if (!idList.contains(item.srcId))
					{
						// Add into the config file
						serializer.text("\n\t");
						serializer.startTag(null, "device");
						serializer.attribute(null, "id", item.srcId);
						serializer.text("\n\t\t");
						serializer.startTag(null, "name");
						serializer.text(item.name);
						serializer.endTag(null, "name");
						serializer.text("\n\t");
						serializer.endTag(null, "device");

						// Send broadcast to add
						Intent pushIntent = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.src", item.srcId);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.Title", item.name);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
						outer.sendBroadcast(pushIntent);

						AppLog.error("SearchDeviceExActivity", "Send broadcast to add new device, srcId=" + item.srcId);

						hasNewDev = true;
					}

					// This runs for every local camera, new or already listed, whenever the mode
					// is not 2. The cloud target is sent only when cloud mode is off.
					if (AppConfig.productType.getMode() != 2)
					{
						// Set storage account for all devices
						AccountInfo info = new AccountInfo(outer.username, outer.password);
						outer.wifiSearcher.sendRequest(item.srcId, item.ipAddress, AppConfig.cameraPort, info);
						
						if (!AppConfig.cloudMode)
						{
							// Set cloud storage for all devices
							ConfigTarget target = new ConfigTarget();
							target.address = "0.0.0.0";
							target.destination = "ArcSoftCloud";
	
							outer.wifiSearcher.sendRequest(item.getSrcId(), item.getIpAddress(), AppConfig.cameraPort, target);
						}
					}
				}

				serializer.text("\n");
				serializer.endTag(null, "device-list");
				serializer.endDocument();
				// Both streams are closed before the upload starts, so the temp file is fully
				// written when its path is handed to uploadFile.
				fos.flush();
				fos.close();
				fis.close();

				if (hasNewDev)
				{
					AccountSession.uploadFile(tempFile.getAbsolutePath(), new ConfigUploadCallback(ConfigFileCallback.this, tempFile));
				}
				else
				{
					// Dismiss progress
					outer.dismissProgress();

					// Without new devices there is nothing to upload, so the temp copy is removed
					// before the activity finishes.
					if (tempFile.exists())
					{
						tempFile.delete();
					}

					outer.finishAndNavigate(false);
				}
			}
			catch (Exception e)
			{
				// Either stream may still be null here, depending on where the exception hit.
				// closeQuietly skips nulls and ignores errors raised while closing.
				closeQuietly(fos);
				closeQuietly(fis);

				outer.runOnUiThread(new DownloadFailedRunnable(ConfigFileCallback.this));

				e.printStackTrace();
				outer.finishAndNavigate(false);
			}
		}
		else
		{
			AppLog.error("SearchDeviceExActivity", "Download config file failed.");

			outer.runOnUiThread(new ConfigErrorRunnable(ConfigFileCallback.this));
			outer.finishAndNavigate(false);
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		}
		catch (IOException ignored)
		{
		}
	}
	
}
