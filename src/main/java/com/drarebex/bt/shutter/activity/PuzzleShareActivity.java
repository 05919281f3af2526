/*
 * Result screen that receives up to thirty image paths as string extras. It offers to share them
 * through ShareSDK's one-key share sheet on QQ, WeChat, Weibo or WeChat Moments, or to move on to
 * the home, album or beautify screens. onCreate registers the activity with ManagerActivity,
 * initializes ShareSDK, binds the views and then copies the extras into fields. showShare reads
 * those fields whenever a share target is tapped.
 */
package com.drarebex.bt.shutter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ManagerActivity;
import com.drarebex.bt.shutter.album.AlbumMuitipleComponentSample;
import com.drarebex.bt.shutter.beautify.BeautifyComponentSample;

public class PuzzleShareActivity extends Activity implements View.OnClickListener {
	private Button btnReturn, btnHome, btnPuzzle, btnBeautify;
	private TextView tvQQ, tvWechat, tvWeibo, tvCircle;
	private String AFMOne,AFMTwo,AFMThree,AFMFour,AFMFive,AFMSix;
	private String BFMOne,BFMTwo,BFMThree,BFMFour,BFMFive,BFMSix;
	private String CFMOne,CFMTwo,CFMThree,CFMFour,CFMFive,CFMSix;
	private String DFMOne,DFMTwo,DFMThree,DFMFour,DFMFive,DFMSix;
	/**
	 * Thirty path slots in five groups of six; any slot whose extra was not sent stays null.
	 */
	private String EFMOne,EFMTwo,EFMThree,EFMFour,EFMFive,EFMSix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzleshare);
		ManagerActivity.getManager().addActivity(this);
		// ShareSDK is initialized before any view can be clicked, because the share handlers call
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		initView();
		// The extras are read after the views are bound but before any click can be handled, so
		// showShare sees the loaded paths.
		intentValue();
	}

	public void initView() {
		btnReturn = (Button) findViewById(R.id.btn_Return);
		btnHome = (Button) findViewById(R.id.btn_save_hone);
		btnPuzzle = (Button) findViewById(R.id.btn_save_puzzle);
		btnBeautify = (Button) findViewById(R.id.btn_save_beautify);

		tvQQ = (TextView) findViewById(R.id.tv_qq);
		tvWechat = (TextView) findViewById(R.id.tv_weixin);
		tvWeibo = (TextView) findViewById(R.id.tv_weibo);
		tvCircle = (TextView) findViewById(R.id.tv_pyquan);

		btnReturn.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnPuzzle.setOnClickListener(this);
		btnBeautify.setOnClickListener(this);

		tvQQ.setOnClickListener(this);
		tvWechat.setOnClickListener(this);
		tvWeibo.setOnClickListener(this);
		tvCircle.setOnClickListener(this);
	}

	private void intentValue(){
		// intent的参数为键值对，传什么是自定义的
		Intent intent = getIntent();

		// getStringExtra returns null for a key the sender did not put, rather than failing.
		AFMOne = intent.getStringExtra("AFMOne");
		AFMTwo = intent.getStringExtra("AFMTwo");
		AFMThree = intent.getStringExtra("AFMThree");
		AFMFour = intent.getStringExtra("AFMFour");
		AFMFive = intent.getStringExtra("AFMFive");
		AFMSix = intent.getStringExtra("AFMSix");

		BFMOne = intent.getStringExtra("BFMOne");
		BFMTwo = intent.getStringExtra("BFMTwo");
		BFMThree = intent.getStringExtra("BFMThree");
		BFMFour = intent.getStringExtra("BFMFour");
		BFMFive = intent.getStringExtra("BFMFive");
		BFMSix = intent.getStringExtra("BFMSix");

		CFMOne = intent.getStringExtra("CFMOne");
		CFMTwo = intent.getStringExtra("CFMTwo");
		CFMThree = intent.getStringExtra("CFMThree");
		CFMFour = intent.getStringExtra("CFMFour");
		CFMFive = intent.getStringExtra("CFMFive");
		CFMSix = intent.getStringExtra("CFMSix");

		DFMOne = intent.getStringExtra("DFMOne");
		DFMTwo = intent.getStringExtra("DFMTwo");
		DFMThree = intent.getStringExtra("DFMThree");
		DFMFour = intent.getStringExtra("DFMFour");
		DFMFive = intent.getStringExtra("DFMFive");
		DFMSix = intent.getStringExtra("DFMSix");

		EFMOne = intent.getStringExtra("EFMOne");
		EFMTwo = intent.getStringExtra("EFMTwo");
		EFMThree = intent.getStringExtra("EFMThree");
		EFMFour = intent.getStringExtra("EFMFour");
		EFMFive = intent.getStringExtra("EFMFive");
		EFMSix = intent.getStringExtra("EFMSix");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Return:// 返回
			finish();
			break;
		case R.id.btn_save_hone: // 跳转主界面
			// Returns to MainActivity and closes this screen. If the OpenCamera preference is
			// "true", MainActivity's initView opens the camera component again right away.
			Intent toVideo = new Intent(PuzzleShareActivity.this, MainActivity.class);
			startActivity(toVideo);
			finish();
			break;
		case R.id.btn_save_puzzle: // 跳转拼图
			// Each of these two branches shows the next component from this activity and then
			// finishes this screen.
			AlbumMuitipleComponentSample component = new AlbumMuitipleComponentSample() ;
			component.showSample(this);
			finish();
			break;
		case R.id.btn_save_beautify: // 跳转美化
			BeautifyComponentSample sampler = new BeautifyComponentSample();
			sampler.showSample(this);
			finish();
			break;
		case R.id.tv_qq:
			// Each share entry resolves the platform's name through ShareSDK and hands it to
			// showShare, which opens the share sheet for that one platform.
			showShare(ShareSDK.getPlatform(QQ.NAME).getName());
			break;
		case R.id.tv_weixin:
			showShare(ShareSDK.getPlatform(Wechat.NAME).getName());
			break;
		case R.id.tv_weibo:
			showShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
			break;
		case R.id.tv_pyquan:
			showShare(ShareSDK.getPlatform(WechatMoments.NAME).getName());
			break;
		default:
			break;
		}
	}

	// 图标分享
	private void showShare(String platform) {
		// A fresh share request is built on every tap. A non-null platform restricts the sheet to
		// that one service, and SSO is disabled for authorization.
		final OnekeyShare oks = new OnekeyShare();
		if (platform != null)
			oks.setPlatform(platform);
		oks.disableSSOWhenAuthorize();
		// Paths are passed in a fixed order: groups A to E, each from One to Six. Only the paths the
		// sender put are passed on, so a later omitted (null) key does not replace the image.
		for (String imagePath : new String[]{
				AFMOne, AFMTwo, AFMThree, AFMFour, AFMFive, AFMSix,
				BFMOne, BFMTwo, BFMThree, BFMFour, BFMFive, BFMSix,
				CFMOne, CFMTwo, CFMThree, CFMFour, CFMFive, CFMSix,
				DFMOne, DFMTwo, DFMThree, DFMFour, DFMFive, DFMSix,
				EFMOne, EFMTwo, EFMThree, EFMFour, EFMFive, EFMSix}) {
			if (imagePath != null)
				oks.setImagePath(imagePath);
		}

		oks.setUrl("");
		oks.setSite(getString(R.string.app_name));
		// 启动分享GUI
		oks.show(this);
	}

}
