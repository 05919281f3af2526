/*
 * Shows the signed-in user's stored profile and sends taps to editor screens, the binding screen
 * or sign-out. onCreate reads the visitor flag and user type once from SPrefUtil, while onResume
 * re-reads the binding flags and profile values each time the screen comes back, so values saved
 * by the editor activities appear here. One click listener serves every row and blocks the five
 * editing rows with a toast for a visitor who has no binding stored. Sign-out asks for
 * confirmation, then clears the account keys, opens LogonActivity and finishes every activity
 * tracked by ManagerActivity.
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ManagerActivity;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.activity.logon.LogonActivity;

/**
 * 我的帐户  页面
 *
 */
public class AccountInfoActivity extends Activity {

	// 昵称、性别、年龄、邮箱、电话号码
	private RelativeLayout reNickname, reGender, reAge, reEmail, rePhoneNum;
	// 绑定
	private RelativeLayout reBinding;
	// 退出
	private RelativeLayout reSignout;
	// 返回
	private ImageView ivReturn;
	// 头像
	private RelativeLayout reHeadPortrait;
	// 昵称
	private TextView tvNickname;
	// 性别
	private TextView tvGender;
	// 年龄
	private TextView tvAge;
	// 邮箱
	private TextView tvEmail;
	// 电话号码
	private TextView tvPhoneNum;

	/**
	 * Preferences wrapper set in onCreate before any other method reads it; every displayed value
	 * and flag comes from it.
	 */
	private SPrefUtil sp;
	/**
	 * The binding flags are refreshed in onResume with default "false" and are only compared
	 * against "true", in the sign-out branch for user type "5".
	 */
	private String Weibobinding;
	private String QQbinding;
	private String Weixinbinding;
	private String Facebookbinding;
	/**
	 * Read once in onCreate with default "false" and never refreshed, so a change made on another
	 * screen is not seen until this activity is recreated.
	 */
	private String visitor;
	// 手机是否绑定
	private String phonebinding;
	/**
	 * The value "5" together with visitor "true" selects the branch that may show the logOutTip2
	 * dialog.
	 */
	private String user_type;// 登录用户类型
	// 按钮单击事件
	private View.OnClickListener ToastClickLisetener = new View.OnClickListener() {
		// Shared by every case and by the dialog callbacks, which assign it again before use.
		Intent intent;

		public void onClick(View view) {
			switch (view.getId()) {
			// 返回
			case R.id.iv_Return:
				AccountInfoActivity.this.finish();
				break;
			case R.id.rl_Nickname:
				// The toast appears only if visitor is "true" and all five binding keys read as
				// empty; the break inside the innermost block then leaves the switch and skips
				// startActivity. Example: visitor "true", QQbinding "x", the rest empty, so the QQ
				// check fails and SetNicknameActivity opens. A key holding "false" is not empty,
				// so it also lets the user through.
				if(visitor.equals("true")&&TextUtils.isEmpty(sp.getValue("Weibobinding", "")))
				{
					if(TextUtils.isEmpty(sp.getValue("QQbinding", "")))
					{
						if(TextUtils.isEmpty(sp.getValue("Weixinbinding", "")))
						{
							if(TextUtils.isEmpty(sp.getValue("phonebinding", "")))
							{
								if(TextUtils.isEmpty(sp.getValue("Facebookbinding", "")))
								{
									ToastUtils.LongToast(getApplicationContext(),getString(R.string.Tourist));
									break;
								}
							}
						}
					}
				}
				intent = new Intent(AccountInfoActivity.this, SetNicknameActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_Gender:
				// Same visitor and empty-binding guard as the nickname row, here before
				// SetGenderActivity.
				if(visitor.equals("true")&&TextUtils.isEmpty(sp.getValue("Weibobinding", "")))
				{
					if(TextUtils.isEmpty(sp.getValue("QQbinding", "")))
					{
						if(TextUtils.isEmpty(sp.getValue("Weixinbinding", "")))
						{
							if(TextUtils.isEmpty(sp.getValue("phonebinding", "")))
							{
								if(TextUtils.isEmpty(sp.getValue("Facebookbinding", "")))
								{
									ToastUtils.LongToast(getApplicationContext(),getString(R.string.Tourist));
									break;
								}
							}
						}
					}
				}
				intent = new Intent(AccountInfoActivity.this, SetGenderActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_Age:
				// Same guard, here before SetAgeActivity.
				if(visitor.equals("true")&&TextUtils.isEmpty(sp.getValue("Weibobinding", "")))
				{
					if(TextUtils.isEmpty(sp.getValue("QQbinding", "")))
					{
						if(TextUtils.isEmpty(sp.getValue("Weixinbinding", "")))
						{
							if(TextUtils.isEmpty(sp.getValue("phonebinding", "")))
							{
								if(TextUtils.isEmpty(sp.getValue("Facebookbinding", "")))
								{
									ToastUtils.LongToast(getApplicationContext(),getString(R.string.Tourist));
									break;
								}
							}
						}
					}
				}
				intent = new Intent(AccountInfoActivity.this, SetAgeActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_Email:
				// Same guard, here before SetEmailActivity.
				if(visitor.equals("true")&&TextUtils.isEmpty(sp.getValue("Weibobinding", "")))
				{
					if(TextUtils.isEmpty(sp.getValue("QQbinding", "")))
					{
						if(TextUtils.isEmpty(sp.getValue("Weixinbinding", "")))
						{
							if(TextUtils.isEmpty(sp.getValue("phonebinding", "")))
							{
								if(TextUtils.isEmpty(sp.getValue("Facebookbinding", "")))
								{
									ToastUtils.LongToast(getApplicationContext(),getString(R.string.Tourist));
									break;
								}
							}
						}
					}
				}
				intent = new Intent(AccountInfoActivity.this, SetEmailActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_PhoneNum:
				// Same guard, here before SetPhoneNumActivity.
				if(visitor.equals("true")&&TextUtils.isEmpty(sp.getValue("Weibobinding", "")))
				{
					if(TextUtils.isEmpty(sp.getValue("QQbinding", "")))
					{
						if(TextUtils.isEmpty(sp.getValue("Weixinbinding", "")))
						{
							if(TextUtils.isEmpty(sp.getValue("phonebinding", "")))
							{
								if(TextUtils.isEmpty(sp.getValue("Facebookbinding", "")))
								{
									ToastUtils.LongToast(getApplicationContext(),getString(R.string.Tourist));
									break;
								}
							}
						}
					}
				}
				intent = new Intent(AccountInfoActivity.this, SetPhoneNumActivity.class);
				startActivity(intent);
				break;
			// The binding screen has no guard, so a visitor without bindings can still open it.
			case R.id.rl_Binding:
				 intent = new Intent(AccountInfoActivity.this, BindingActivity.class);
				 startActivity(intent);
				break;
			case R.id.rl_Signout:
				//退出登录判断qq或电话是否绑定
				if(!TextUtils.isEmpty(user_type)&&user_type.equals("5")&&visitor.equals("true"))
				{
					// These flags hold the values read in the latest onResume, so a binding saved
					// on BindingActivity counts once this screen has resumed.
					if(Weibobinding.equals("true")||QQbinding.equals("true")||Weixinbinding.equals("true")||Facebookbinding.equals("true")||phonebinding.equals("true"))
					{
						// Platforms are fetched before the dialog so the callback can capture them
						// as final locals; ShareSDK must already be initialized, which onCreate
						// does.
						final Platform qq = ShareSDK.getPlatform(AccountInfoActivity.this, QQ.NAME);
						final Platform wechat = ShareSDK.getPlatform(AccountInfoActivity.this, Wechat.NAME);
						final Platform weibo = ShareSDK.getPlatform(AccountInfoActivity.this, SinaWeibo.NAME);
						final Platform facebook = ShareSDK.getPlatform(AccountInfoActivity.this, Facebook.NAME);
						new AlertDialog.Builder(AccountInfoActivity.this)
								.setTitle("BTShutter")
								.setMessage(getString(R.string.logout))
								.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only platforms whose isValid is true have their stored
										// authorization removed; the others are left untouched.
										if(qq.isValid())
										{
											qq.removeAccount();
										}
										if(wechat.isValid())
										{
											wechat.removeAccount();
										}
										if(weibo.isValid())
											weibo.removeAccount();
										if(facebook.isValid())
											facebook.removeAccount();
										// Every key is reset to an empty string, which is what the
										// visitor guard on the editing rows tests for.
										sp.setValue("QQbinding", "");
										sp.setValue("Weixinbinding", "");
										sp.setValue("Weibobinding", "");
										sp.setValue("Facebookbinding", "");
										sp.setValue("phonebinding", "");
										sp.setValue("isvisitor", "");
										sp.setValue("isLoginMobile", "");
										sp.setValue("user_loginName", "");
										sp.setValue("user_nickName", "");
										sp.setValue("user_sex", "");
										sp.setValue("user_age", "");
										sp.setValue("user_email", "");
										sp.setValue("user_phone", "");
										sp.setValue("user_type", "");
										sp.setValue("user_key", "");
										sp.setValue("user_loginQQ", "");
										sp.setValue("user_loginWX", "");
										sp.setValue("user_loginWB", "");
										sp.setValue("user_loginMB", "");
										sp.setValue("user_loginFB", "");
										// finishAllActivity also closes this activity, because
										// onCreate registered it with ManagerActivity;
										// LogonActivity is started first, so the app still has a
										// screen to show.
										dialog.dismiss();
										intent = new Intent(AccountInfoActivity.this, LogonActivity.class);
										startActivity(intent);
										AccountInfoActivity.this.finish();
										ManagerActivity.getManager().finishAllActivity();
									}
								})
								.setNegativeButton(getString(R.string.cancel),null)
								.show();
					}
					else {
						// This path clears the same keys but does not touch any ShareSDK platform
						// authorization.
						new AlertDialog.Builder(AccountInfoActivity.this)
							.setTitle("BTShutter")
							.setMessage(getResources().getString(R.string.logOutTip2))
							.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sp.setValue("QQbinding", "");
									sp.setValue("Weixinbinding", "");
									sp.setValue("Weibobinding", "");
									sp.setValue("Facebookbinding", "");
									sp.setValue("phonebinding", "");
									sp.setValue("isvisitor", "");
									sp.setValue("isLoginMobile", "");
									sp.setValue("user_loginName", "");
									sp.setValue("user_nickName", "");
									sp.setValue("user_sex", "");
									sp.setValue("user_age", "");
									sp.setValue("user_email", "");
									sp.setValue("user_phone", "");
									sp.setValue("user_type", "");
									sp.setValue("user_key", "");
									sp.setValue("user_loginQQ", "");
									sp.setValue("user_loginWX", "");
									sp.setValue("user_loginWB", "");
									sp.setValue("user_loginMB", "");
									sp.setValue("user_loginFB", "");
									dialog.dismiss();
									intent = new Intent(AccountInfoActivity.this, LogonActivity.class);
									startActivity(intent);
									AccountInfoActivity.this.finish();
									ManagerActivity.getManager().finishAllActivity();
								}
							})
							.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancel only closes the dialog; no preference changes.
									dialog.dismiss();
								}
							})
							.show();
					}
				}
				else {
					// Standard path for non-visitors or other user types; platforms are fetched
					// here for the same capture reason as above.
					final Platform qq = ShareSDK.getPlatform(AccountInfoActivity.this, QQ.NAME);
					final Platform wechat = ShareSDK.getPlatform(AccountInfoActivity.this, Wechat.NAME);
					final Platform weibo = ShareSDK.getPlatform(AccountInfoActivity.this, SinaWeibo.NAME);
					final Platform facebook = ShareSDK.getPlatform(AccountInfoActivity.this, Facebook.NAME);
					new AlertDialog.Builder(AccountInfoActivity.this)
							.setTitle("BTShutter")
							.setMessage(getResources().getString(R.string.logout))
							.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Same removal rule: only platforms reporting isValid lose
									// their authorization.
									if(qq.isValid())
									{
										qq.removeAccount();
									}
									if(wechat.isValid())
									{
										wechat.removeAccount();
									}
									if(weibo.isValid())
										weibo.removeAccount();
									if(facebook.isValid())
										facebook.removeAccount();
									// Same set of keys reset as in the other two branches.
									sp.setValue("QQbinding", "");
									sp.setValue("Weixinbinding", "");
									sp.setValue("Weibobinding", "");
									sp.setValue("Facebookbinding", "");
									sp.setValue("phonebinding", "");
									sp.setValue("isvisitor", "");
									sp.setValue("isLoginMobile", "");
									sp.setValue("user_loginName", "");
									sp.setValue("user_nickName", "");
									sp.setValue("user_sex", "");
									sp.setValue("user_age", "");
									sp.setValue("user_email", "");
									sp.setValue("user_phone", "");
									sp.setValue("user_type", "");
									sp.setValue("user_key", "");
									sp.setValue("user_loginQQ", "");
									sp.setValue("user_loginWX", "");
									sp.setValue("user_loginWB", "");
									sp.setValue("user_loginMB", "");
									sp.setValue("user_loginFB", "");
									// Unlike the other branches, the dialog is dismissed only
									// after the activities are told to finish.
									intent = new Intent(AccountInfoActivity.this, LogonActivity.class);
									startActivity(intent);
									AccountInfoActivity.this.finish();
									ManagerActivity.getManager().finishAllActivity();
									dialog.dismiss();
								}
							})
							.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancel leaves all stored account data in place.
									dialog.dismiss();
								}
							})
							.show();

				}
				// The break ends the sign-out case; the dialogs run their callbacks later, on
				// button taps.
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// Initializes ShareSDK before any getPlatform call in the listener; onDestroy calls
		// stopSDK to match.
		ShareSDK.initSDK(AccountInfoActivity.this);
		sp = SPrefUtil.getInstance(this);
		// Registration lets ManagerActivity.finishAllActivity close this screen during sign-out.
		ManagerActivity.getManager().addActivity(AccountInfoActivity.this);
		// The visitor flag must be set before any click, since the listener calls equals on it.
		visitor = sp.getValue("isvisitor", "false");
		user_type = sp.getValue("user_type", "");
		// Must run after setContentView, because findViewById needs the inflated layout.
		setinitView();
	}
	/**
	 * Looks up the rows and text views and attaches the one shared listener to eight views; the
	 * listener's switch decides the action from each view's id.
	 */
	private void setinitView()
	{
		reNickname = (RelativeLayout)findViewById(R.id.rl_Nickname);		// 昵称
		reGender = (RelativeLayout)findViewById(R.id.rl_Gender);			// 性别
		reAge = (RelativeLayout)findViewById(R.id.rl_Age);					// 年龄
		reEmail = (RelativeLayout)findViewById(R.id.rl_Email);				// 邮箱
		rePhoneNum = (RelativeLayout)findViewById(R.id.rl_PhoneNum);		// 电话号码
		reBinding = (RelativeLayout)findViewById(R.id.rl_Binding);			// 绑定
		reSignout = (RelativeLayout)findViewById(R.id.rl_Signout);			// 退出登录
		tvNickname = (TextView)findViewById(R.id.tv_Nickname);				// 昵称
		tvGender = (TextView)findViewById(R.id.tv_Gender);					// 性别
		tvAge = (TextView)findViewById(R.id.tv_Age);						// 年龄
		tvEmail = (TextView)findViewById(R.id.tv_Email);					// 邮箱
		tvPhoneNum = (TextView)findViewById(R.id.tv_PhoneNum);				// 电话号码
		ivReturn = (ImageView)findViewById(R.id.iv_Return);					// 返回界面

		reNickname.setOnClickListener(ToastClickLisetener);
		reGender.setOnClickListener(ToastClickLisetener);
		reAge.setOnClickListener(ToastClickLisetener);
		reEmail.setOnClickListener(ToastClickLisetener);
		rePhoneNum.setOnClickListener(ToastClickLisetener);
		reBinding.setOnClickListener(ToastClickLisetener);
		reSignout.setOnClickListener(ToastClickLisetener);
		ivReturn.setOnClickListener(ToastClickLisetener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that bindings changed on BindingActivity take effect in the
		// sign-out check.
		QQbinding = sp.getValue("QQbinding","false");
		Weixinbinding = sp.getValue("Weixinbinding","false");
		Weibobinding = sp.getValue("Weibobinding","false");
		phonebinding = sp.getValue("phonebinding","false");
		Facebookbinding = sp.getValue("Facebookbinding","false");
		// The phone row shows the user_loginMB value rather than user_phone; an empty value blanks
		// the text.
		if(!TextUtils.isEmpty(sp.getValue("user_loginMB", "")))
		{
			tvPhoneNum.setText(sp.getValue("user_loginMB", ""));
		}
		else {
			tvPhoneNum.setText("");
		}
		if(!TextUtils.isEmpty(sp.getValue("user_nickName",""))) {
			tvNickname.setText(sp.getValue("user_nickName", ""));
		}
		else {
			tvNickname.setText(getString(R.string.notset));
		}
		// "0" shows male and "1" shows female; an empty value also shows male, and any other value
		// leaves the text as it was.
		String sex =sp.getValue("user_sex", "");
		if(!TextUtils.isEmpty(sex))
		{
			if(sex.equals("0"))
			{
				tvGender.setText(getString(R.string.male));
			}else if(sex.equals("1"))
			{
				tvGender.setText(getString(R.string.female));
			}
		}
		else
		{
			tvGender.setText(getString(R.string.male));
		}
		if(!TextUtils.isEmpty(sp.getValue("user_age", "")))
		{
			String birthday = sp.getValue("user_age", "");
			// An eight-character value is split as year, month and day: "19900521" shows
			// "1990-05-21". Any other length is shown as stored.
			if(birthday.length()==8)
			{
				String year = birthday.substring(0, 4);
				String month = birthday.substring(4, 6);
				String day = birthday.substring(6, 8);
				String str = year + "-" + month + "-" + day;
				tvAge.setText(str);
			}
			else
			{
				tvAge.setText(birthday);
			}
		}
		else {
			// With no stored age a visitor sees "0", while a non-visitor keeps whatever the text
			// view already holds.
			if(visitor.equals("true"))
			{
				tvAge.setText("0");
			}
		}
		if(!TextUtils.isEmpty(sp.getValue("user_email", "")))
		{
			tvEmail.setText(sp.getValue("user_email", ""));
		}
		else {
			// With no stored email a fixed placeholder address is shown.
			tvEmail.setText("user@mail.example");
		}
	}
	@Override
	protected void onDestroy() {
		// Stops ShareSDK before super.onDestroy, matching the initSDK call in onCreate.
		ShareSDK.stopSDK(AccountInfoActivity.this);
		super.onDestroy();
	}
}
