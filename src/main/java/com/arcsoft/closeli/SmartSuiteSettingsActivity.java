/*
 * Shows a web page whose URL comes from an intent extra, in a WebView with JavaScript enabled, and
 * closes at once when that URL is missing or empty. onCreate reads the extras, inflates the layout
 * and calls setupViews, which wires the back label, an optional camera-settings link and the
 * WebView. The page reloads on each resume, and Back walks the WebView's history before leaving.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

public class SmartSuiteSettingsActivity extends BaseActivity
{
	View loadingView;
	private WebView webView;
	private TextView settingsText;
	private TextView backLogo; 
	private String url;
	/**
	 * Optional source value; when non-empty it makes the settings link visible and is passed on to
	 * CameraSettingActivity under the same extra key.
	 */
	String source;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.url = this.getIntent().getStringExtra("com.closeli.ipc.stb.gzgd..url");
		// An empty or absent URL ends the activity before any view is created; only a non-empty
		// URL reaches setupViews.
		if (TextUtils.isEmpty(url))
		{
			this.finish();
		}
		else
		{
			source = this.getIntent().getStringExtra("com.closeli.ipc.stb.gzgd.src");
			this.setContentView(R.layout.activity_smartsuite_settings);
			this.setupViews();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every resume, including the first one right after onCreate has called loadUrl.
		webView.reload();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews()
	{
		backLogo = (TextView) findViewById(R.id.suite_settings_back_logo);
		backLogo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		settingsText = (TextView) findViewById(R.id.suite_settings);
		// The link shows only when a source came in; otherwise GONE hides it so it takes no layout
		// space.
		if (!TextUtils.isEmpty(source))
		{
			settingsText.setVisibility(View.VISIBLE);
			settingsText.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");
					Intent intent = new Intent(SmartSuiteSettingsActivity.this,CameraSettingActivity.class);
					intent.putExtra("com.closeli.ipc.stb.gzgd.src", source);
					startActivity(intent);
				}
			});
		}
		else
		{
			settingsText.setVisibility(View.GONE);
		}
		
		webView = (WebView) findViewById(R.id.suite_settings_wv_view);
		webView.setWebViewClient(new SettingsWebViewClient(this));
		
		WebSettings webSettings = webView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		
		loadingView = findViewById(R.id.suite_settings_ll_loading);
	}
	
	@Override
	public void onBackPressed()
	{
		if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
