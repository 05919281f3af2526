/*
 * Sign-in screen that accepts either a phone number or a third-party account through ShareSDK. A
 * valid number is handed to VerCodeActivity. A platform tap goes through authorize(), and the
 * platform answers through onComplete, onError or onCancel. onComplete builds a registration form
 * and posts it through JsonPostRunnable. Its reply reaches JsonRecive, which writes the returned
 * profile to SPrefUtil and opens MainActivity. The field thirdName is written in onComplete and
 * read in JsonRecive, so it links the request to the reply that follows it.
 */
package com.drarebex.bt.shutter.activity.logon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.LogUtil;
import com.drarebex.bt.shutter.Utils.ManagerActivity;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.Utils.thread.JsonPostRunnable;
import com.drarebex.bt.shutter.Utils.thread.ThreadUtil;
import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方登陆界面
 */
public class QuickLogonActivity extends Activity implements
PlatformActionListener, Handler.Callback {
	/**
	 * Message codes passed to UIHandler with this activity as the callback. handleMessage below
	 * only matches MSG_AUTH_COMPLETE, and that case is empty.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	private LinearLayout lyCountry;
	private TextView tvCountry, tvWeixin, tvWeibo, tvQQ, tvFaceBook;
	private EditText numberinput;
	private Button btNextstep;
	private ImageView ivReturn;
	/**
	 * Trimmed text from the number field, captured when Next step is pressed and passed on as the
	 * "phoneNums" extra.
	 */
	private String phoneNums;
	
	/**
	 * Form fields for the registration request, rebuilt from scratch for each platform reply in
	 * onComplete.
	 */
	private ArrayList<NameValuePair> pairList;
	
	/**
	 * Platform name such as "Wechat" or "QQ", set in onComplete. JsonRecive later uses it to pick
	 * its branch, so it must be set before a reply can arrive.
	 */
	private String thirdName;//登陆方式
	/**
	 * Shared-preferences store that receives the profile fields returned by the server.
	 */
	private SPrefUtil sp;//保存登录用户信息
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);

		// The SDK is started before any Platform object is built in the click handler, and
		// onDestroy stops it again.
		ShareSDK.initSDK(this);
		// Registers this screen with the same activity registry that is later used to close
		// LogonActivity after a successful sign-in.
		ManagerActivity.getManager().addActivity(this);
		
		sp = SPrefUtil.getInstance(this);

		lyCountry = (LinearLayout) findViewById(R.id.ly_Country);
		tvCountry = (TextView) findViewById(R.id.tv_countryName);
		numberinput = (EditText) findViewById(R.id.et_Numberinput);
		btNextstep = (Button) findViewById(R.id.bt_Nextstep);
		tvWeixin = (TextView) findViewById(R.id.tv_weixin);
		tvWeibo = (TextView) findViewById(R.id.tv_weibo);
		tvQQ = (TextView) findViewById(R.id.tv_qq);
		tvFaceBook = (TextView) findViewById(R.id.tv_fb);
		ivReturn = (ImageView) findViewById(R.id.iv_Return);

		// One listener serves every clickable view and picks its action by view id.
		lyCountry.setOnClickListener(LandingClickListener);
		numberinput.setOnClickListener(LandingClickListener);
		btNextstep.setOnClickListener(LandingClickListener);
		tvWeixin.setOnClickListener(LandingClickListener);
		tvWeibo.setOnClickListener(LandingClickListener);
		tvQQ.setOnClickListener(LandingClickListener);
		tvFaceBook.setOnClickListener(LandingClickListener);
		ivReturn.setOnClickListener(LandingClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no Intent, for example when the picker closes without setting data,
		// returns at once and leaves the country label unchanged.
		if(data==null){
			return;
		}
		Bundle bundle = data.getExtras();
		String country = bundle.getString("country");
		String countryCode = bundle.getString("countryCode");
		// Only result code 1 updates the label. Extras "China" and "86" would show as "China+86".
		// The request code is not checked.
		if (resultCode == 1) {
			tvCountry.setText(country + "+" + countryCode);
		}
	}

	private View.OnClickListener LandingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the country picker with request code 0. Its answer comes back through
			// onActivityResult above.
			case R.id.ly_Country:
				Intent intents = new Intent(QuickLogonActivity.this, AccessCodeActivity.class);
				startActivityForResult(intents, 0);

				break;
			case R.id.bt_Nextstep:
				// Surrounding spaces are removed before the empty check, so a field holding only
				// spaces counts as empty.
				phoneNums = numberinput.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNums)) {
					Toast.makeText(getApplicationContext(),getString(R.string.Pleaseennumber),Toast.LENGTH_SHORT).show();
					return;
				} else {// 手机号码验证
					// The number goes to the verification screen only after it passes isMobile.
					// Otherwise a toast is shown and nothing else happens.
					if (isMobile(phoneNums)) {
						Intent intent = new Intent(QuickLogonActivity.this,VerCodeActivity.class);
						intent.putExtra("phoneNums", phoneNums);
						// Tag string telling the verification screen which screen started it. The
						// value is passed exactly as written.
						intent.putExtra("activity", "QuickIandingActivity");
						startActivity(intent);
						// Finishing here takes this screen off the back stack once the
						// verification screen is open.
						finish();
					} else {
						Toast.makeText(getApplicationContext(),getString(R.string.phoneNumerror),Toast.LENGTH_SHORT).show();
						return;
					}

				}
				break;

			// Each tap builds a new Platform object and hands it to authorize(), which decides
			// between the cached-user path and a fresh user-info request.
			case R.id.tv_weixin:
				authorize(new Wechat(QuickLogonActivity.this));
				break;

			case R.id.tv_weibo:
				authorize(new SinaWeibo(QuickLogonActivity.this));
				break;
			case R.id.tv_qq:
				authorize(new QQ(QuickLogonActivity.this));
				break;

			case R.id.tv_fb:
				authorize(new Facebook(QuickLogonActivity.this));
				break;

			case R.id.iv_Return:
				finish();
				break;
			}
		}

		// Accepts exactly eleven digits whose first digit is 1 and whose second is 3 to 9.
		// "13800000000" matches. "12800000000" fails on its second digit, and a ten-digit input
		// fails on length, because matches() needs the whole string to fit.
		private boolean isMobile(String mobiles) {
			if (TextUtils.isEmpty(mobiles)) {
				return false;
			} else {
				Pattern p = Pattern.compile("[1][3-9]\\d{9}");
				Matcher m = p.matcher(mobiles);
				return m.matches();
			}
		}

	};

	// 授权登录，在TextView的点击事件中调
	@SuppressWarnings("deprecation")
	public void authorize(Platform plat) {
		// If the platform already holds a valid session with a stored user id, no network
		// user-info request is made. Only MSG_USERID_FOUND and a MSG_LOGIN message are sent,
		// onComplete is not reached from here, and no registration request follows.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		// Otherwise this activity becomes the listener, SSO is set to false, and showUser(null)
		// asks for the signed-in user's profile. The answer arrives in onComplete, onError or
		// onCancel.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * Only the platform name goes into the message. The userId and userInfo arguments are not
	 * read, and handleMessage has no MSG_LOGIN case.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onDestroy() {
		// Stops the SDK started in onCreate, before the activity's own teardown runs.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message returns false. MSG_AUTH_COMPLETE reaches an empty case, and no other code
		// is matched.
		switch (msg.what) {
		case MSG_AUTH_COMPLETE:
			break;
		}
		return false;
	}

//获取用户的相关信息
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			// Only replies to the user-info request started by showUser are handled. Other actions
			// are ignored.
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
				login(plat.getName(), plat.getDb().getUserId(), res);

				// String concatenation turns a null user id into the text "null" instead of a null
				// reference. The same holds for thirdName below.
				String user_Name = "" + plat.getDb().getUserId();
				String user_sex = plat.getDb().getUserGender();
				String user_icon = plat.getDb().getUserIcon();
				String user_nickName = plat.getDb().getUserName();

				thirdName = "" + plat.getName();

				// 微信登陆
				if (thirdName.equals("Wechat")) {
					if (user_sex == null) {
						user_sex = "0";
					} else if ("m".equals(user_sex)) {
						user_sex = "0";
					} else if ("f".equals(user_sex)) {
						user_sex = "1";
					}

					if (user_icon.isEmpty()) {
					}

					// 第三方注册
					BasicNameValuePair cmdType = new BasicNameValuePair(
							"cmdType", "thridRegister");
					BasicNameValuePair params_name = new BasicNameValuePair(
							"user_loginName", user_Name);
					BasicNameValuePair params_nickName = new BasicNameValuePair(
							"user_nickName", user_nickName);
					BasicNameValuePair params_sex = new BasicNameValuePair(
							"user_sex", user_sex);
					BasicNameValuePair user_type = new BasicNameValuePair(
							"user_type", "1");
					// Five form fields: the command "thridRegister", the platform user id as login
					// name, nickname, gender, and a user_type code. That code is "1" for Wechat,
					// "2" for QQ, "3" for SinaWeibo and "4" for Facebook.
					pairList = new ArrayList<NameValuePair>();
					pairList.add(cmdType);
					pairList.add(params_name);
					pairList.add(params_nickName);
					pairList.add(params_sex);
					pairList.add(user_type);
					// Gives the current thread a Looper so that the JsonHandler built next can
					// attach to it. Looper.prepare throws if the thread already has a Looper.
					Looper.prepare();// 给子线程添加Looper
					JsonHandler handler = new JsonHandler(
							QuickLogonActivity.this);
					handler.setOnReciveLisenter(new JsonRecive());
					// Runs the POST of pairList to CommonParamInfo.ITON_REGISTER on a worker
					// thread from ThreadUtil. The reply is delivered to handler, which passes it
					// to JsonRecive.onRecive.
					ThreadUtil.executeThread(new JsonPostRunnable(
							QuickLogonActivity.this, handler, pairList,
							CommonParamInfo.ITON_REGISTER));
					// Looper.loop() runs this thread's message queue and does not return until
					// that Looper is quit, so onComplete stays inside this call while replies are
					// handled.
					Looper.loop();// 消息泵
				} else {
					// For the other platforms a null gender stays null, "m" becomes "0" and "f"
					// becomes "1". The request is built below only for "QQ", "SinaWeibo" or
					// "Facebook".
					if (user_sex != null) {
						if (user_sex.equals("m")) {
							user_sex = "0";
						} else if (user_sex.equals("f")) {
							user_sex = "1";
						}
					}

					// QQ登陆
					if (thirdName.equals("QQ")) {
						// 第三方注册
						BasicNameValuePair cmdType = new BasicNameValuePair(
								"cmdType", "thridRegister");
						BasicNameValuePair params_name = new BasicNameValuePair(
								"user_loginName", user_Name);
						BasicNameValuePair params_nickName = new BasicNameValuePair(
								"user_nickName", user_nickName);
						BasicNameValuePair params_sex = new BasicNameValuePair(
								"user_sex", user_sex);
						// QQ sign-ins register with user_type "2". The rest of the form matches
						// the Wechat branch.
						BasicNameValuePair user_type = new BasicNameValuePair(
								"user_type", "2");
						pairList = new ArrayList<NameValuePair>();
						pairList.add(cmdType);
						pairList.add(params_name);
						pairList.add(params_nickName);
						pairList.add(params_sex);
						pairList.add(user_type);
						Looper.prepare();// 给子线程添加Looper
						JsonHandler handler = new JsonHandler(
								QuickLogonActivity.this);
						handler.setOnReciveLisenter(new JsonRecive());
						ThreadUtil.executeThread(new JsonPostRunnable(
								QuickLogonActivity.this, handler, pairList,
								CommonParamInfo.ITON_REGISTER));
						Looper.loop();// 消息泵
					}

					// SinaWeibo登陆
					if (thirdName.equals("SinaWeibo")) {
						// 第三方注册
						BasicNameValuePair cmdType = new BasicNameValuePair(
								"cmdType", "thridRegister");
						BasicNameValuePair params_name = new BasicNameValuePair(
								"user_loginName", user_Name);
						BasicNameValuePair params_nickName = new BasicNameValuePair(
								"user_nickName", user_nickName);
						BasicNameValuePair params_sex = new BasicNameValuePair(
								"user_sex", user_sex);
						// SinaWeibo sign-ins register with user_type "3".
						BasicNameValuePair user_type = new BasicNameValuePair(
								"user_type", "3");
						pairList = new ArrayList<NameValuePair>();
						pairList.add(cmdType);
						pairList.add(params_name);
						pairList.add(params_nickName);
						pairList.add(params_sex);
						pairList.add(user_type);
						Looper.prepare();// 给子线程添加Looper
						JsonHandler handler = new JsonHandler(
								QuickLogonActivity.this);
						handler.setOnReciveLisenter(new JsonRecive());
						ThreadUtil.executeThread(new JsonPostRunnable(
								QuickLogonActivity.this, handler, pairList,
								CommonParamInfo.ITON_REGISTER));
						Looper.loop();// 消息泵
					}

					// Facebook登陆
					if (thirdName.equals("Facebook")) {
						// 第三方注册
						BasicNameValuePair cmdType = new BasicNameValuePair(
								"cmdType", "thridRegister");
						BasicNameValuePair params_name = new BasicNameValuePair(
								"user_loginName", user_Name);
						BasicNameValuePair params_nickName = new BasicNameValuePair(
								"user_nickName", user_nickName);
						BasicNameValuePair params_sex = new BasicNameValuePair(
								"user_sex", user_sex);
						// Facebook sign-ins register with user_type "4".
						BasicNameValuePair user_type = new BasicNameValuePair(
								"user_type", "4");
						pairList = new ArrayList<NameValuePair>();
						pairList.add(cmdType);
						pairList.add(params_name);
						pairList.add(params_nickName);
						pairList.add(params_sex);
						pairList.add(user_type);
						Looper.prepare();// 给子线程添加Looper
						JsonHandler handler = new JsonHandler(
								QuickLogonActivity.this);
						handler.setOnReciveLisenter(new JsonRecive());
						ThreadUtil.executeThread(new JsonPostRunnable(
								QuickLogonActivity.this, handler, pairList,
								CommonParamInfo.ITON_REGISTER));
						Looper.loop();// 消息泵
					}
				}
			}
		}

		/**
		 * Receives the parsed server reply from the JsonHandler built in onComplete, and chooses
		 * how to store it by the thirdName that onComplete set.
		 */
		public class JsonRecive implements CommonHandler.OnReciveLisenter {

			@Override
			public void onRecive(Handler handler, Object obj) {
				// Replies that are not JsonFInfo are ignored: no toast, no navigation.
				if (obj instanceof JsonFInfo) {
					JsonFInfo info = (JsonFInfo) obj;// 类型转换
					String result = info.getResult();
					// A result of "1" counts as success. Any other value shows the
					// connection-failure toast and stays on this screen.
					LogUtil.e("asd", "result:  " + result);

					
					//1成功
					if (result.equals("1")) {
						//注册判断
						if (thirdName.equals("QQ")) {

							// Each platform branch reads the same twelve profile fields from the
							// reply, including the per-platform login flags for QQ, WX, WB, MB and
							// FB.
							String user_loginName = info.getUser_loginName();
							String user_nickName = info.getUser_nickName();
							String user_sex = info.getUser_sex();
							String user_age = info.getUser_age();
							String user_email = info.getUser_email();
							String user_phone = info.getUser_phone();
							String user_key = info.getUser_key();
							String user_loginQQ = info.getUser_loginQQ();
							String user_loginWX = info.getUser_loginWX();
							String user_loginWB = info.getUser_loginWB();
							String user_loginMB = info.getUser_loginMB();
							String user_loginFB = info.getUser_loginFB();

							// Each value is stored under a preference key named after its field,
							// overwriting whatever an earlier sign-in saved.
							sp.setValue("user_loginName", user_loginName);
							sp.setValue("user_nickName", user_nickName);
							sp.setValue("user_sex", user_sex);
							sp.setValue("user_age", user_age);
							sp.setValue("user_email", user_email);
							sp.setValue("user_phone", user_phone);
							sp.setValue("user_key", user_key);
							sp.setValue("user_loginQQ", user_loginQQ);
							sp.setValue("user_loginWX", user_loginWX);
							sp.setValue("user_loginWB", user_loginWB);
							sp.setValue("user_loginMB", user_loginMB);
							sp.setValue("user_loginFB", user_loginFB);
						} else if (thirdName.equals("SinaWeibo")) {

							String user_loginName = info.getUser_loginName();
							String user_nickName = info.getUser_nickName();
							String user_sex = info.getUser_sex();
							String user_age = info.getUser_age();
							String user_email = info.getUser_email();
							String user_phone = info.getUser_phone();
							String user_key = info.getUser_key();
							String user_loginQQ = info.getUser_loginQQ();
							String user_loginWX = info.getUser_loginWX();
							String user_loginWB = info.getUser_loginWB();
							String user_loginMB = info.getUser_loginMB();
							String user_loginFB = info.getUser_loginFB();

							sp.setValue("user_loginName", user_loginName);
							sp.setValue("user_nickName", user_nickName);
							sp.setValue("user_sex", user_sex);
							sp.setValue("user_age", user_age);
							sp.setValue("user_email", user_email);
							sp.setValue("user_phone", user_phone);
							sp.setValue("user_key", user_key);
							sp.setValue("user_loginQQ", user_loginQQ);
							sp.setValue("user_loginWX", user_loginWX);
							sp.setValue("user_loginWB", user_loginWB);
							sp.setValue("user_loginMB", user_loginMB);
							sp.setValue("user_loginFB", user_loginFB);

						} else if (thirdName.equals("Wechat")) {

							String user_loginName = info.getUser_loginName();
							String user_nickName = info.getUser_nickName();
							String user_sex = info.getUser_sex();
							String user_age = info.getUser_age();
							String user_email = info.getUser_email();
							String user_phone = info.getUser_phone();
							String user_key = info.getUser_key();
							String user_loginQQ = info.getUser_loginQQ();
							String user_loginWX = info.getUser_loginWX();
							String user_loginWB = info.getUser_loginWB();
							String user_loginMB = info.getUser_loginMB();
							String user_loginFB = info.getUser_loginFB();

							// The Wechat branch writes the same twelve keys, with user_loginFB
							// first instead of last. The stored result is the same.
							sp.setValue("user_loginFB", user_loginFB);
							sp.setValue("user_loginName", user_loginName);
							sp.setValue("user_nickName", user_nickName);
							sp.setValue("user_sex", user_sex);
							sp.setValue("user_age", user_age);
							sp.setValue("user_email", user_email);
							sp.setValue("user_phone", user_phone);
							sp.setValue("user_key", user_key);
							sp.setValue("user_loginQQ", user_loginQQ);
							sp.setValue("user_loginWX", user_loginWX);
							sp.setValue("user_loginWB", user_loginWB);
							sp.setValue("user_loginMB", user_loginMB);

						} else if (thirdName.equals("Facebook")) {

							String user_loginName = info.getUser_loginName();
							String user_nickName = info.getUser_nickName();
							String user_sex = info.getUser_sex();
							String user_age = info.getUser_age();
							String user_email = info.getUser_email();
							String user_phone = info.getUser_phone();
							String user_key = info.getUser_key();
							String user_loginQQ = info.getUser_loginQQ();
							String user_loginWX = info.getUser_loginWX();
							String user_loginWB = info.getUser_loginWB();
							String user_loginMB = info.getUser_loginMB();
							String user_loginFB = info.getUser_loginFB();

							sp.setValue("user_loginName", user_loginName);
							sp.setValue("user_nickName", user_nickName);
							sp.setValue("user_sex", user_sex);
							sp.setValue("user_age", user_age);
							sp.setValue("user_email", user_email);
							sp.setValue("user_phone", user_phone);
							sp.setValue("user_key", user_key);
							sp.setValue("user_loginQQ", user_loginQQ);
							sp.setValue("user_loginWX", user_loginWX);
							sp.setValue("user_loginWB", user_loginWB);
							sp.setValue("user_loginMB", user_loginMB);
							sp.setValue("user_loginFB", user_loginFB);
						}

						// Navigation runs after any branch, so a success with a thirdName outside
						// the four known names still opens MainActivity without storing a profile.
						Intent intent = new Intent(QuickLogonActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
						// Closes the LogonActivity instance through the registry, so going back
						// from MainActivity does not land on either sign-in screen.
						ManagerActivity.getManager().finishActivity(LogonActivity.class);
						ToastUtils.LongToast(getApplicationContext(),
								getString(R.string.loginSuccess));//登陆成功 转跳到主界面
					
				} else {
						// Reached when the result is not "1".
						ToastUtils.LongToast(getApplicationContext(),
								getString(R.string.connection));//连接失败				
				}
			}
		}
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			// The stack trace is printed for every action, but MSG_AUTH_ERROR is sent only when
			// the user-info request fails.
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			}
			t.printStackTrace();
		}

		@Override
		public void onCancel(Platform plat, int action) {
			// MSG_AUTH_CANCEL is sent only when the user-info request is cancelled. Cancelled
			// actions of other kinds are ignored.
			if (action == Platform.ACTION_USER_INFOR) {
				UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A touch on the screen background hides the soft keyboard so the phone field stops
			// covering the layout.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点下
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// The event is still passed to the default handler, so hiding the keyboard does not
			// consume the touch.
			return super.onTouchEvent(event);

		}
	}
