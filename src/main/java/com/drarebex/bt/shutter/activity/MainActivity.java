/*
 * Home screen that opens the camera, beautify or album components, or the settings screen, from
 * four buttons. It can also skip straight to the camera when the stored OpenCamera preference is
 * "true". The TuSdk activity base calls initActivity to set the layout, then initView. initView
 * registers the activity with ManagerActivity, installs the SDK message hub, starts the filter
 * manager check and binds every button to one shared listener.
 */
package com.drarebex.bt.shutter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.DefineMessage;
import com.drarebex.bt.shutter.Utils.ManagerActivity;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.album.AlbumMuitipleComponentSample;
import com.drarebex.bt.shutter.beautify.BeautifyComponentSample;
import com.drarebex.bt.shutter.camera.CameraComponentSample;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;

public class MainActivity extends TuFragmentActivity
{
	public static final int layoutId = R.layout.activity_main;
	private View cameraButtonView;
	private View beautifyButtonView;
	private View puzzleButtonView;
	private Button butsetting;
	SPrefUtil sp;

	@Override
	protected void initActivity() {
		super.initActivity();
		setRootView(R.layout.activity_main, 0);
	}

	@Override
	protected void initView() {
		super.initView();
		ManagerActivity.getManager().addActivity(this);
		TuSdk.setMessageHub(new DefineMessage());
		// The delegate is a field set when the instance is constructed, so it is already non-null
		// here. Its callback is empty, so nothing on this screen waits for the filter manager.
		TuSdk.checkFilterManager(filterManagerDelegate);

		this.cameraButtonView = this.getViewById(R.id.btnCamera);
		this.beautifyButtonView = this.getViewById(R.id.btnBeautify);
		this.puzzleButtonView = this.getViewById(R.id.btnPuzzle);
		this.butsetting = (Button) this.getViewById(R.id.btnSettings);

		this.cameraButtonView.setOnClickListener(ButtonClickLisetener);
		this.beautifyButtonView.setOnClickListener(ButtonClickLisetener);
		this.puzzleButtonView.setOnClickListener(ButtonClickLisetener);
		this.butsetting.setOnClickListener(ButtonClickLisetener);

		sp = SPrefUtil.getInstance(this);

		// The default "0" covers a preference that was never written, so a fresh install stays on
		// this menu. Only the exact string "true", which SettingsActivity's checkbox stores, opens
		// the camera at once.
		if (sp.getValue("OpenCamera","0").equals("true")){
			showCameraComponent();
		}
	}

	/**
	 * Dispatches by view identity against the fields assigned in initView. A view registered here
	 * without a matching branch is clicked silently.
	 */
	private View.OnClickListener ButtonClickLisetener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == cameraButtonView) {
				showCameraComponent();
			} else if (v == beautifyButtonView) {
				showBeautifComponent();
			} else if (v == puzzleButtonView) {
				showAlbumComponent();
			} else if (v == butsetting) {
				Intent inSetting = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(inSetting);

			}
		}
	};


	private FilterManager.FilterManagerDelegate filterManagerDelegate = new FilterManager.FilterManagerDelegate()
	{
		@Override
		public void onFilterManagerInited(FilterManager manager)
		{
		}
	};

	public void showCameraComponent() {
		CameraComponentSample component = new CameraComponentSample();
		component.showSample(this);
	}


	private void showBeautifComponent() {
		BeautifyComponentSample sampler = new BeautifyComponentSample();
		sampler.showSample(this);
	}

	private void showAlbumComponent() {
		AlbumMuitipleComponentSample component = new AlbumMuitipleComponentSample() ;
		component.showSample(this);
	}
}
