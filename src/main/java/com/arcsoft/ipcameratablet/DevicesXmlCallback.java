/*
 * Completion handler for the devices.xml download started by downloadDeviceConfig. On success it
 * parses the cloud list and writes a trimmed copy with only each device's id and name into
 * temp.xml. It appends entries for discovered cameras missing from that list, broadcasting
 * AddCamera for each, and sends account and storage settings to every discovered camera. If
 * anything was appended, temp.xml goes to AccountSession.uploadFile with XmlUploadCallback;
 * otherwise it is deleted and the flow ends at the main screen. Download or parse failures post a
 * toast to the UI thread and also go to the main screen.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.util.Xml;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.account.FileTransferCallback;
import com.arcsoft.closeli.discovery.AccountInfo;
import com.arcsoft.closeli.discovery.ConfigTarget;
import com.arcsoft.closeli.discovery.DeviceItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

class DevicesXmlCallback implements FileTransferCallback {
	final SearchDeviceTabletActivity activity;
	/**
	 * Cache folder path ending in a slash; file names are appended to it directly.
	 */
	final String directory;

	DevicesXmlCallback(SearchDeviceTabletActivity hidden, String hidden2) {
		activity = hidden;
		directory = hidden2;
	}

	@Override
	public void onComplete(int result) {
		if (result == 0) {
			FileInputStream fileInputStream = null;
			FileOutputStream tmpOut = null;
			File tmpFile = null;
			try {
				File file = new File(directory + "devices.xml");
				fileInputStream = new FileInputStream(file);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// Where the parser supports this feature, a document with a DOCTYPE fails to
					// parse; entity references are also left unexpanded.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// Parser does not support this feature
				}
				factory.setExpandEntityReferences(false);
				DocumentBuilder documentBuilder = factory.newDocumentBuilder();
				Document dom = documentBuilder.parse(fileInputStream);
				Element root = dom.getDocumentElement();

				root.getElementsByTagName("device");

				tmpFile = new File(directory + "temp.xml");
				tmpOut = new FileOutputStream(tmpFile);

				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(tmpOut, "UTF-8");
				// The output goes to temp.xml, leaving the downloaded devices.xml as it was.
				serializer.startDocument("UTF-8", true);
				serializer.text("\n");
				serializer.startTag(null, "device-list");

				boolean toUpload = false;

				// Write device list into local config file
				NodeList deviceChilds = root.getElementsByTagName("device");
				ArrayList<String> addedDevices = new ArrayList<String>();
				// Each cloud entry keeps its id attribute and only the first child named name,
				// ignoring case; other children are dropped. The ids collect in addedDevices for
				// the missing-camera check below.
				for (int k = 0; k < deviceChilds.getLength(); k++) {
					Element element = (Element) deviceChilds.item(k);

					serializer.text("\n\t");
					serializer.startTag(null, "device");
					serializer.attribute(null, "id", element.getAttribute("id"));
					addedDevices.add(element.getAttribute("id"));

					NodeList props = element.getChildNodes();
					for (int j = 0; j < props.getLength(); j++) {
						if(props.item(j).getNodeName().equalsIgnoreCase("name")){
							serializer.text("\n\t\t");
							serializer.startTag(null, "name");
							serializer.text(props.item(j).getTextContent());
							serializer.endTag(null, "name");
							break; // skip reading other properties
						}
					}

					serializer.text("\n\t");
					serializer.endTag(null, "device");
				}
				
				// Update config entry for all devices
				for (Iterator<DeviceItem> iter = activity.devices.iterator(); iter.hasNext(); ) {
					DeviceItem device = iter.next();
					// Ids compare exactly, so a srcId that differs from the cloud id only in case
					// counts as missing and is appended and broadcast again.
					if(!addedDevices.contains(device.srcId)){
						//Add entries for the missing devices
						serializer.text("\n\t");
						serializer.startTag(null, "device");
						serializer.attribute(null, "id", device.srcId);

						serializer.text("\n\t\t");
						serializer.startTag(null, "name");
						serializer.text(device.name);
						serializer.endTag(null, "name");

						serializer.text("\n\t");
						serializer.endTag(null, "device");
						
						//Broadcast to add the device
						Intent it = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
						it.putExtra("com.closeli.ipc.stb.gzgd.src", device.srcId);
						it.putExtra("com.closeli.ipc.stb.gzgd.Title", device.name);
						it.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
						activity.sendBroadcast(it);
						AppLog.info("SearchDeviceActivity", "Send broadcast to add new device, srcId=" + device.srcId);

						// Set only when at least one entry was appended, which is what decides
						// between upload and the main screen.
						toUpload = true;
					}

					// Every discovered camera, new or not, gets the account info when productType
					// mode is not 2, plus the cloud ConfigTarget when cloudMode is off.
					if(AppConfig.productType.getMode() != 2){
						// Send account info to the discovered device.
						AccountInfo accountInfo = new AccountInfo(activity.username, activity.password);
						activity.discoveryManager.sendRequest(device.srcId, device.ipAddress, AppConfig.cameraPort, accountInfo);
								
						if(!AppConfig.cloudMode){
							ConfigTarget cameraTarget = new ConfigTarget();
							cameraTarget.address = "0.0.0.0";
							cameraTarget.destination = "ArcSoftCloud";
							activity.discoveryManager.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, cameraTarget);
						}
					}
				}

				serializer.text("\n");
				serializer.endTag(null, "device-list");
				serializer.endDocument();
				// Flushed and closed before the upload starts, so the whole file is on disk.
				tmpOut.flush();
				tmpOut.close();
				fileInputStream.close();

				if (toUpload) {
					// Upload local config file to cloud
					AccountSession.uploadFile(tmpFile.getAbsolutePath(), new XmlUploadCallback(
							DevicesXmlCallback.this, tmpFile));
				} else {
					// Nothing was appended: progress closes, the temp file is removed and the flow
					// ends at the main screen.
					activity.dismissProgress();
					if (tmpFile.exists())
						tmpFile.delete();
					activity.goToMainScreen();
				}
			} catch (Exception e) {
				// On any exception both streams close quietly and the partial temp file is deleted
				// before the toast is posted.
				closeQuietly(tmpOut);
				closeQuietly(fileInputStream);
				if (tmpFile != null && tmpFile.exists())
					tmpFile.delete();
				// runOnUiThread puts dismissProgress and the toast on the UI thread whichever
				// thread calls onComplete.
				activity.runOnUiThread(new ParseErrorRunnable(this));
				e.printStackTrace();
				activity.goToMainScreen();
			}
		} else {
			AppLog.info("SearchDeviceActivity", "Download config file failed.");
			activity.runOnUiThread(new DownloadErrorRunnable(this));
			activity.goToMainScreen();
		}
	}

	/**
	 * Closes a stream that may be null, ignoring IOException, for the error path.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
