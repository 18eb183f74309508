/*
 * Shows a swipeable tutorial of four normal pages or two fisheye pages, chosen by
 * AppConfig.fisheyeMode, over a background view that follows the swipe position. onCreate first
 * records that the tutorial has been seen. It then builds the chosen page set, attaches it to the
 * ViewPager and a circle indicator, and wires the start button on the last page to open
 * LoginActivity. Page views, background drawables and the start button are filled by
 * initNormalPages or initFisheyePages, so one of them must run before the adapter and button are
 * set up.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.SplashTutorialBackgroundView;
import com.arcsoft.closeli.viewpagerindicator.CirclePageIndicator;
import com.closeli.ipc.stb.gzgd.R;

public class SplashTutorialActivity extends BaseActivity
{
	/**
	 * Sets the size of the normal arrays; initNormalPages fills indexes 0 to 3.
	 */
	private static int pageCount = 4;

	SplashTutorialBackgroundView backgroundView;
	CirclePageIndicator indicator;

	private Button startButton;
	private ViewPager viewPager;
	private RadioButton[] radioButtons = new RadioButton[pageCount];
	private Drawable[] drawables = new Drawable[pageCount];

	private View[] pageViews = new View[pageCount];
	
	/**
	 * Size of the fisheye arrays; initFisheyePages fills indexes 0 and 1.
	 */
	private int fisheyePageCount = 2;
	private Drawable[] fisheyeDrawables = new Drawable[fisheyePageCount];
	private View[] fisheyeViews = new View[fisheyePageCount];

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (DeviceUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(R.layout.splash_tutorial_activity);

		// 写入配置文件，标记首次打开应用引导页
		PreferenceStore settings = PreferenceStore.getInstance(getApplicationContext(),
				"GeneralInfo");
		// Written and committed as soon as the tutorial opens; SplashActivity reads this key with
		// a default of true, so the tutorial opens automatically only until this runs.
		settings.put("com.closeli.ipc.stb.gzgd.ShowTutorialAuto", false).commit();
		
		viewPager = (ViewPager) findViewById(R.id.splash_tutorial_activity_viewpager);
		backgroundView = (SplashTutorialBackgroundView) findViewById(R.id.splash_tutorial_activity_backgroundview);
		
		if (AppConfig.fisheyeMode)
		{
			initFisheyePages();
			backgroundView.setDrawables(fisheyeDrawables);
			viewPager.setAdapter(new TutorialPagerAdapter(this, fisheyeViews));
			// An offscreen limit equal to the page count keeps all pages alive on either side of
			// the current one.
			viewPager.setOffscreenPageLimit(fisheyePageCount);
		}
		else
		{
			initNormalPages();
			backgroundView.setDrawables(drawables);
			viewPager.setAdapter(new TutorialPagerAdapter(this, pageViews));
			viewPager.setOffscreenPageLimit(4);
		}
		
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);	
		OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The background gets a fractional page position: halfway from page 1 to page 2
				// gives 1 + 0.5 = 1.5.
				backgroundView.setOffset((float) position + positionOffset);				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {			
			}
		};
		indicator = (CirclePageIndicator) findViewById(R.id.splash_tutorial_activity_indicator);
		// The indicator is bound to the pager and then given the listener, so page events reach
		// the listener through the indicator.
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(pageChangeListener);
		
		if (AppConfig.fisheyeMode)
		{
			indicator.setFillColor(getResources().getColor(R.color.clr_fisheye_splash_indicator));
			indicator.setStrokeWidth(0.5f);
			indicator.setStrokeColor(getResources().getColor(R.color.clr_fisheye_splash_indicator));			
		}
		
		// startButton is set by whichever init method ran; the check skips wiring when that layout
		// has no such button.
		if (startButton != null) {
			startButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// putExtras copies this activity's extras, such as those forwarded by
					// SplashActivity, onto the login intent.
					startActivity(new Intent(SplashTutorialActivity.this,
							LoginActivity.class).putExtras(getIntent()));

					finish();
					overridePendingTransition(R.anim.splash_slide_left_in,
							R.anim.splash_slide_right_out);
				}
			});
		}
	}
	
	public void initNormalPages() {
		drawables[0] = getResources().getDrawable(
				R.drawable.bg_splash_tutorial_first);
		drawables[1] = getResources().getDrawable(
				R.drawable.bg_splash_tutorial_second);
		drawables[2] = getResources().getDrawable(
				R.drawable.bg_splash_tutorial_third);
		drawables[3] = getResources().getDrawable(
				R.drawable.bg_splash_tutorial_forth);

		View tabOne = this.getLayoutInflater().inflate(
				R.layout.splash_tutorial_fragment_first, null);
		View tabTwo = this.getLayoutInflater().inflate(
				R.layout.splash_tutorial_fragment_second, null);
		View tabThree = this.getLayoutInflater().inflate(
				R.layout.splash_tutorial_fragment_third, null);
		View tabFour = this.getLayoutInflater().inflate(
				R.layout.splash_tutorial_fragment_forth, null);

		startButton = (Button) tabFour
				.findViewById(R.id.splash_tutorial_fragment_forth_btn_start);

		pageViews[0] = tabOne;
		pageViews[1] = tabTwo;
		pageViews[2] = tabThree;
		pageViews[3] = tabFour;
	}
	
	public void initFisheyePages() {		
		// Both fisheye pages take their background from the same white color resource.
		fisheyeDrawables[0] = getResources().getDrawable(
				R.color.clr_white);
		fisheyeDrawables[1] = getResources().getDrawable(
				R.color.clr_white);		

		View tabOne = this.getLayoutInflater().inflate(
				R.layout.splash_tutorial_fragment_fisheye, null);
		View tabTwo = this.getLayoutInflater().inflate(
				R.layout.splash_tutorial_fragment_cloud_package, null);

		startButton = (Button) tabTwo
				.findViewById(R.id.splash_tutorial_fragment_cloud_package_start);

		fisheyeViews[0] = tabOne;
		fisheyeViews[1] = tabTwo;
	}

}
