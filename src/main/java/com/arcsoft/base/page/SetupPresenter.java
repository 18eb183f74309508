package com.arcsoft.base.page;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

import com.arcsoft.ui.page.BasePage;

/** A page of an activity, built on a view of its layout and driven by the activity. */
public abstract class SetupPresenter extends BasePage {
    public final Activity activity;
    protected final View rootView;

    protected SetupPresenter(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void start() {
    }

    @Override
    public void create() {
        onCreateView();
        onCreate();
    }

    @Override
    public void resume() {
        onShow();
        onResume();
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void destroy() {
        onDestroyView();
        onClose();
        onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        return onBackPressed();
    }

    protected void onCreateView() {
    }

    protected void onShow() {
    }

    protected void onPause() {
    }

    protected void onDestroyView() {
    }

    /** Returns whether the page took the Back key. */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public String getString(int id) {
        return activity.getString(id);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public int getColor(int id) {
        return activity.getResources().getColor(id);
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    /** Builds the page once its host has set its layout. */
    public void init() {
        create();
    }

    // The page's life as the main pages take it: create(), resume() and destroy() also call these.
    protected void onCreate() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    protected void onClose() {
    }

    protected void onDestroy() {
    }

    /** Returns whether the page took the key. */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /** Returns whether the page took the key: as onKeyEvent says, unless the page takes it here. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyEvent(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
    }

    public void stop() {
        onStop();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    /** Hands the page an intent that reached its running host. */
    public void handleNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** Whether the host is gone, so results that arrive late are dropped. */
    public boolean isDetached() {
        return activity.isDestroyed();
    }

    public String formatString(int id, Object[] args) {
        return activity.getString(id, args);
    }
}
