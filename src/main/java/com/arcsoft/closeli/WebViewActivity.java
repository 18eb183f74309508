/*
 * Opens a URL from an intent extra in a JavaScript-enabled WebView under an optional title, and
 * finishes at once when no URL is given. The title label and a close label both end the activity,
 * while Back first steps through the WebView's history.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.closeli.ipc.stb.gzgd.R;

public class WebViewActivity extends BaseActivity
{
	View loadingView;
	private WebView webView;
	private TextView closeButton;
	private String url;
	private String title;
	boolean changeTitle;
	TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		title = this.getIntent().getStringExtra("com.closeli.ipc.stb.gzgd..title");
		this.url = this.getIntent().getStringExtra("com.closeli.ipc.stb.gzgd..url");
		// changeTitle defaults to true when the extra is absent; this class only stores it, in a
		// package-visible field like titleView and loadingView.
		changeTitle = this.getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd..changetitle", true);
		if (TextUtils.isEmpty(url))
		{
			this.finish();
		}
		else
		{
			this.setContentView(R.layout.webview_activity);
			this.setupViews();
		}
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews()
	{
		titleView = (TextView) findViewById(R.id.eula_tv_back_logo);
		// Without a title extra the label shows the loading string.
		if (!TextUtils.isEmpty(title))
		{
			titleView.setText(title);
		}
		else
		{
			titleView.setText(R.string.loading);
		}
		titleView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		webView = (WebView) findViewById(R.id.eula_wv_view);
		webView.setWebViewClient(new WebPageClient(this));
		// Page callbacks go to WebPageClient and browser-UI callbacks go to WebChromeClientImpl;
		// each one is given this activity.
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		
		WebSettings webSettings = webView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		
		loadingView = findViewById(R.id.eula_ll_loading);
		
		closeButton = (TextView) findViewById(R.id.eula_tv_close);
		closeButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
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
