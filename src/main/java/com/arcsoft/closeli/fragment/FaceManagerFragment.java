/*
 * Lists the faces registered for the camera source named in the launching intent. onCreateView
 * builds the list and fetchFaceList loads it in the background. On success, reloadFaces merges
 * FaceManager's list into faces, keeping known people's face images, dropping people no longer
 * listed, and starting per-person image and detail threads. Adding a face goes through
 * startRegistration, which shows a dialog for a blocking camera state or a missing face service
 * before opening registration. isDestroyed lets async callbacks skip work after onDestroy.
 */
package com.arcsoft.closeli.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceData;
import com.arcsoft.closeli.data.FaceImage;
import com.arcsoft.closeli.data.FaceItem;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.face.FaceRegistrationActivity;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaceManagerFragment extends BaseFragment {
    private ProgressDialog progressDialog;
    /**
     * Set in onAttach to the application context. Intents, inflation and the picker list are built
     * from it.
     */
    Context context;

    private final int STATE_IDLE = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_FAILED = 2;

    final int LOAD_TIMEOUT_MS = 60 * 1000;

    private View rootView;
    FaceListAdapter adapter;
    ArrayList<FaceItem> faces = new ArrayList<FaceItem>();
    /**
     * Null or empty when the intent named no camera; the add-face footer then asks which camera to
     * use.
     */
    String cameraSrc = null;
    /**
     * Decides list click behaviour, the tips header and the title text in initViews.
     */
    private boolean isRecognitionMode = true;
    boolean isSelecting = false;
    Bitmap defaultBitmap;
    /**
     * False from onCreateView until onDestroy. Background callbacks check it before touching
     * views.
     */
    boolean isDestroyed = false;

    final Handler handler = new FaceManagerFragment$1(this);

    private final CameraEventListener faceLoadListener = new FaceManagerFragment$7(this);
    /**
     * Maps person id to a loaded flag. resetLoadState and markLoaded change only keys already
     * present and never add entries.
     */
    private Map<String, Boolean> loadedMap = new HashMap<>();
    private boolean pendingReload = false;

    /**
     * Static bridges that let the numbered listener classes reach private methods of this
     * fragment.
     */
    static void access$2100(FaceManagerFragment fragment, CameraInfo info) {
        fragment.startRegistration(info);
    }

    static void access$3000(FaceManagerFragment fragment, String title, String msg) {
        fragment.showTitledDialog(title, msg);
    }

    static void access$3100(FaceManagerFragment fragment, boolean loading) {
        fragment.reloadFaces(loading);
    }

    static void access$3600(FaceManagerFragment fragment, String personId) {
        fragment.loadPersonImage(personId);
    }

    static void access$3700(FaceManagerFragment fragment, String msg) {
        fragment.showMessageDialog(msg);
    }

    /**
     * Records whether a reload should follow, then marks every tracked person in faces as not
     * loaded.
     */
    public void resetLoadState(boolean pendingReload) {
        this.pendingReload = pendingReload;
        for (FaceItem item:faces) {
            if (loadedMap.containsKey(item.data.getPersonId())) {
                loadedMap.put(item.data.getPersonId(), false);
            }
        }
    }

    /**
     * Once every flag is true, including when the map is empty, this returns without touching
     * pendingReload. Otherwise it marks the id if tracked and, when a reload was requested, starts
     * one quiet fetch and clears the flag so later calls do not repeat it.
     */
    public void markLoaded(String facePersonId) {
        if (isAllLoaded()) {
            return;
        }
        if (loadedMap.containsKey(facePersonId)) {
            loadedMap.put(facePersonId, true);
        }
        if (pendingReload) {
            fetchFaceList(false);
            pendingReload = false;
        }
    }

    /**
     * True unless some value is false, so an empty map gives true. For example, {a: true, b:
     * false} gives false.
     */
    public boolean isAllLoaded() {
        boolean isAllLoaded = true;
        for (String key: loadedMap.keySet()) {
            if (!loadedMap.get(key)) {
                isAllLoaded = false;
            }
        }
        return isAllLoaded;
    }


    @Override
    public void onAttach(Activity activity) {
        context = activity.getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionMonitor.addListener(faceLoadListener);

        Bundle args = getArguments();
        if (null != args) {
            // Bundle.getInt returns 0 for a missing key, so only an explicit non-zero type turns
            // recognition mode off.
            isRecognitionMode = (args.getInt("com.closeli.ipc.stb.gzgd.FaceRecognitionType") == 0);
        }

        defaultBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_person_face);

        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        cameraSrc = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes back and is reported as handled.
        goBack((BaseFragmentActivity)getActivity(), true);
        return true;
    }

    @Override
    public Object getTitle() {
        return R.string.face_recognition_manager;
    }

    @Override
    public String getPageTag() {
        return "facerecognitionmanager";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.face_recognition_manager, null);
        // Reset here because the view can be created again on the same instance.
        isDestroyed = false;

        initViews();
        initEmpty();
        // The first load shows the spinner, which the load task dismisses.
        fetchFaceList(true);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from a request-code-0 launch with the manager action triggers a
        // refresh; other results go to super unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK
                && null != data
                && "com.closeli.ipc.stb.gzgd.ResultActionFaceManager".equals(data.getAction())) {
            String pid = data
                    .getStringExtra("com.closeli.ipc.stb.gzgd.personid");
            if (!TextUtils.isEmpty(pid)) {
                for (FaceItem item : faces) {
                    if (item.data.getPersonId().equalsIgnoreCase(pid)) {
                        // Clearing the image and setting loadState to 0 makes loadPersonImage
                        // fetch this person again. The id match ignores case and stops at the
                        // first hit.
                        item.image = null;
                        item.loadState = 0;
                        break;
                    }
                }
            }
            // Fetches even when no person id came back, so a deletion or rename still refreshes
            // the list.
            fetchFaceList(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        adapter = new FaceListAdapter(this);

        ListView lvEmail = (ListView) rootView
                .findViewById(R.id.face_manager_lv_person);

        if (isRecognitionMode) {
            lvEmail.setOnItemClickListener(new FaceManagerFragment$8(this, lvEmail));
            lvEmail.setOnItemLongClickListener(new FaceManagerFragment$9(this));
            final LayoutInflater facelistInflater = LayoutInflater.from(context);
            final View tipsView = facelistInflater.inflate(R.layout.facelist_header_tips, null);
            if(AppConfig.productType != ProductType.ChangXing) {
                // The header is added before setAdapter below, which older Android versions
                // require for header views.
                lvEmail.addHeaderView(tipsView);
            }
        } else {
            TextView tvTitle = (TextView) rootView
                    .findViewById(R.id.face_manager_tv_title);
            tvTitle.setText(R.string.setting_face_recognized_people);
        }

        lvEmail.setAdapter(adapter);

        // The submit-issue link is hidden for ChangXing and CloseliAli.
        if(AppConfig.productType != ProductType.ChangXing && AppConfig.productType != ProductType.CloseliAli) {
            rootView.findViewById(R.id.tv_submin_issue).setOnClickListener(new FaceManagerFragment$10(this));
        } else {
            rootView.findViewById(R.id.tv_submin_issue).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.rl_footer_add).setOnClickListener(
                new FaceManagerFragment$11(this));
    }

    final void onRefresh() {
        goBack((BaseFragmentActivity)getActivity(), true);
    }

    /**
     * Merges in two passes while keeping the order of existing rows and appending new people. For
     * example, faces {A, B} and server list {B, C} give {B, C}: B is updated with its old image
     * kept, C is appended and A is removed.
     */
    private void reloadFaces(boolean loading) {
        ArrayList<FaceData> dataList = FaceManager.getInstance().getFaceList();
        boolean found;
        for (FaceData data : dataList) {
            found = false;

            for (FaceItem item : faces) {
                if (item.data.getPersonId().equalsIgnoreCase(data.getPersonId())) {
                    // The new FaceData replaces the old one, so the already loaded face image is
                    // copied over to avoid loading it again.
                    FaceImage previousImage = item.data.getFaceImage();
                    item.data = data;
                    item.data.setFaceImage(previousImage);
                    found = true;
                    break;
                }
            }

            if (!found) {
                faces.add(new FaceItem(data));
            }
        }

        // Removals are collected first and applied after the loop, because removing from faces
        // while iterating it would throw ConcurrentModificationException.
        ArrayList<FaceItem> orphans = new ArrayList<FaceItem>(faces.size());

        for (FaceItem item : faces) {
            found = false;

            for (FaceData face : dataList) {
                if (item.data.getPersonId().equalsIgnoreCase(face.getPersonId())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                orphans.add(item);
            }
        }

        faces.removeAll(orphans);

        // With people present, the list is shown and the load flags are reset with the caller's
        // flag. Images and details are then started for everyone, since a null id means all.
        if (faces.size() > 0) {
            rootView.findViewById(R.id.face_manager_rl_no_registered)
                    .setVisibility(View.GONE);
            rootView.findViewById(R.id.face_manager_lv_person).setVisibility(
                    View.VISIBLE);

            adapter.notifyDataSetChanged();
            startRefreshThread();
            resetLoadState(loading);
            loadPersonImage(null);
            loadPersonDetails(null);
        } else {
            rootView.findViewById(R.id.face_manager_rl_no_registered)
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.face_manager_lv_person).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Checks run in order and the first match wins. An offline camera that also needs the face
     * service gets the disconnect message, not the upgrade dialog.
     */
    private void startRegistration(CameraInfo camera) {
        if (camera.isUpdating() || camera.isFirmwareDownloading() || camera.isFirmwareInstalling()) {
            showMessageDialog(getString(R.string.camera_updating));
        } else if (camera.hasFirmwareUpdate() && camera.isForceUpdate()) {
            showMessageDialog(getString(R.string.update_needed));
        } else if (!camera.isOnline()) {
            showMessageDialog(getString(R.string.camera_list_tips_disconnect));
        } else if (!camera.isTurnedOn()) {
            showMessageDialog(getString(R.string.camera_list_tips_off));
        } else if (camera.isFaceServiceRequired()) {
            showPlanUpgradeDialog(camera);
        } else {
            Intent intent = new Intent(context, FaceRegistrationActivity.class);
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", camera.getSrcId());
            startActivityForResult(intent, 0);
        }
    }

    final void showCameraPicker() {
        AlertDialog dlg = DialogBuilder
                .newBuilder(getActivity())
                .create();
        ListView listView = new ListView(context);
        listView.setAdapter(new FaceChooserAdapter(this));
        // FaceManagerFragment$12 gets both the dialog and the list so it can read the chosen
        // camera and close the picker.
        listView.setOnItemClickListener(new FaceManagerFragment$12(this, dlg, listView));
        dlg.setView(listView);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void showMessageDialog(String msg) {
        AlertDialog dlg = DialogBuilder
                .newBuilder(getActivity())
                .setTitle(R.string.uh_oh)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_ok,
                        new FaceManagerFragment$13(this)).create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void showTitledDialog(String title, String msg) {
        AlertDialog dlg = DialogBuilder
                .newBuilder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_ok,
                        new FaceManagerFragment$14(this)).create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void showPlanUpgradeDialog(final CameraInfo info) {
        AlertDialog dlg = DialogBuilder
                .newBuilder(getActivity())
                .setTitle(getString(R.string.uh_oh))
                .setMessage(
                        getString(R.string.notification_need_service,
                                DeviceUtils.getServiceName(context)))
                .setNegativeButton(getString(R.string.btn_cancel),
                        new FaceManagerFragment$2(this))
                .setPositiveButton(getResources().getString(R.string.upgrade),
                        new FaceManagerFragment$15(this, info)).create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void fetchFaceList(final boolean showLoading) {
        // Without a network, this returns quietly: no spinner and no load.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        if (true == showLoading) {
            showProgress(null);
        }

        new FaceManagerFragment$3(this, showLoading).execute(new Void[0]);
    }

    private void initEmpty() {
    }

    private void startRefreshThread() {
        new Thread(new FaceManagerFragment$4(this)).start();
    }

    private void loadPersonImage(String personId) {
        // A null or empty id means every person.
        boolean checkAll = TextUtils.isEmpty(personId);

        for (final FaceItem item : faces) {
            if ((checkAll || personId.equalsIgnoreCase(item.data.getPersonId()))
                    && null == item.image && item.loadState != 2) {
                // loadState 2 is set before the thread starts, so a second call sees the item as
                // in flight and does not start another thread for it.
                item.loadState = 2;
                new Thread(new FaceManagerFragment$5(this, item)).start();
            }
        }
    }

    final void loadPersonDetails(String personId) {
        // The unified ID comes from the GeneralInfo preferences, defaults to an empty string, and
        // is handed to each detail thread.
        String unifiedId = PreferenceStore.getInstance(getActivity(), "GeneralInfo")
                .getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
        boolean checkAll = TextUtils.isEmpty(personId);
        for (final FaceItem item : faces) {
            // Details are fetched only for people whose data has no face image yet.
            if ((checkAll || personId.equalsIgnoreCase(item.data.getPersonId()))
                    && null == item.data.getFaceImage()) {
                new Thread(new FaceManagerFragment$6(this, unifiedId, item)).start();
            }
        }
    }

    private void showProgress(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.connecting_message);
        }
        progressDialog = ProgressDialog.show(getActivity(), null, message,
                true, true);
        // ProgressDialog.show made the dialog cancelable; this overrides that so Back cannot close
        // it and only dismissProgress does.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.loading_anim_large));
    }

    /**
     * Does nothing when no dialog is showing. It clears the field, and an exception from dismiss
     * is printed and not rethrown.
     */
    final void dismissProgress() {

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the bitmap decoded in onCreate, then sets isDestroyed so pending tasks skip
        // their UI work. It also removes the listener added in onCreate before calling super.
        if (defaultBitmap != null) {
            defaultBitmap.recycle();
            defaultBitmap = null;
        }
        dismissProgress();
        isDestroyed = true;
        ConnectionMonitor.removeListener(faceLoadListener);
        super.onDestroy();
    }
}
