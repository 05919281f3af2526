/*
 * Sends an SMS verification code to the number passed in the "phoneNums" extra, runs a 60-second
 * resend countdown, and registers the user once SMSSDK accepts the typed code. SMSSDK callbacks
 * arrive as Messages on the shared handler, which also takes countdown ticks (what -9) and the
 * countdown end (what -8) from a background thread; the volatile countdown field is written by
 * both sides. After a successful code check, a JsonPostRunnable posts the registration, and
 * JsonRecive stores the returned login fields, opens MainActivity and closes every activity
 * registered with ManagerActivity.
 */
package com.drarebex.bt.shutter.activity.logon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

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

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VerCodeActivity extends Activity implements View.OnClickListener {
	private ImageView ivReturn;
	private EditText codeinput;

	private Button btnResend;
	private Button btnNextstep;
	/**
	 * Seconds left before resending is allowed: the countdown thread lowers it, and the handler
	 * reads it for the label and sets it back to 60 when the countdown ends.
	 */
	private volatile int countdown = 60;
	private ArrayList<NameValuePair> pairList;
	private TextView tvNumberObtain;
	private String phoneNums;
	private SPrefUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobilebinding);

		initView();
		// Must run after initView, because the next line writes the number into tvNumberObtain.
		phoneNums = getIntent().getStringExtra("phoneNums");
		tvNumberObtain.setText(phoneNums);

		sp = SPrefUtil.getInstance(this);
		ManagerActivity.getManager().addActivity(this);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APPKEY", "YOUR_SMSSDK_SECRET");
		// The SDK may call afterEvent off the UI thread, so the event is only wrapped and passed
		// to the handler, which updates views on the main thread.
		SMSSDK.registerEventHandler(new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// A new Message keeps what at 0, so these messages never match -9 or -8 and fall
				// into the SMS branch of handleMessage.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});

		ready = true;
		// The country code is always "86" here, at first send, on resend and on submit.
		SMSSDK.getVerificationCode("86", phoneNums);

		// Resend stays unclickable until the -8 message at the end of the countdown turns it back
		// on.
		btnResend.setClickable(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sends a tick and then sleeps one second, so ticks show 60, 59, … 1,
				// and -8 follows about 60 seconds later.
				for (; countdown > 0; countdown--) {
					handler.sendEmptyMessage(-9);
					if (countdown <= 0) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(-8);
			}
		}).start();
	}

	/**
	 * Set only after the event handler is registered, so onDestroy unregisters only when onCreate
	 * got that far.
	 */
	private boolean ready;

	@Override
	protected void onDestroy() {
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				// The label reads countdown when the message is handled, e.g. the tip text, then
				// 45, then the seconds text.
				btnResend.setText(getString(R.string.verCodeTip4) + countdown + getString(R.string.seconds));
			} else if (msg.what == -8) {
				btnResend.setText(getString(R.string.resend));
				btnResend.setClickable(true);
				countdown = 60;
			} else {

				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;
				Log.e("asd", "event=" + event + "  result=" + result + "  ---> result=-1 success , result=0 error");
				// The submit event with a complete result means the code was accepted, which
				// starts the registration request with user_type "0".
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						BasicNameValuePair cmd = new BasicNameValuePair("cmdType", "thridRegister");
						BasicNameValuePair user_loginName = new BasicNameValuePair("user_loginName", phoneNums);
						BasicNameValuePair user_type = new BasicNameValuePair("user_type", "0");
						pairList = new ArrayList<NameValuePair>();
						pairList.add(cmd);
						pairList.add(user_loginName);
						pairList.add(user_type);
						JsonHandler jsonHandler = new JsonHandler(VerCodeActivity.this);
						jsonHandler.setOnReciveLisenter(new JsonRecive());
						JsonPostRunnable sameRegisterRun = new JsonPostRunnable(VerCodeActivity.this, jsonHandler, pairList,
								CommonParamInfo.ITON_REGISTER);
						// The reply goes through jsonHandler to the JsonRecive listener set above.
						ThreadUtil.executeThread(sameRegisterRun);
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						Toast.makeText(getApplicationContext(), getString(R.string.codeTip), Toast.LENGTH_SHORT).show();
					} else {
						((Throwable) data).printStackTrace();
					}
				} else {
					// The SDK's error message is parsed as JSON; a positive status with a
					// non-empty detail shows that detail, while a parse failure or missing detail
					// falls through to the generic error toast.
					if (result == SMSSDK.RESULT_ERROR) {
						try {
							Throwable throwable = (Throwable) data;
							throwable.printStackTrace();
							JSONObject object = new JSONObject(throwable.getMessage());
							String des = object.optString("detail");
							int status = object.optInt("status");
							if (status > 0 && !TextUtils.isEmpty(des)) {
								Toast.makeText(VerCodeActivity.this, des, Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
						}
						Toast.makeText(VerCodeActivity.this, getString(R.string.verCodeError), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
	
	
	/**
	 * Acts only on a JsonFInfo whose result is "1"; any other reply changes nothing and leaves the
	 * user on this screen.
	 */
	public class JsonRecive implements CommonHandler.OnReciveLisenter {

		@Override
		public void onRecive(Handler mHandler, Object object) {
			if (object instanceof JsonFInfo) {
				JsonFInfo jsonFInfo = (JsonFInfo) object;
				String result = jsonFInfo.getResult();
				LogUtil.e("asd", "result:  " + result);
				if (result.equals("1")) {
					String user_loginName = jsonFInfo.getUser_loginName();
					String user_key = jsonFInfo.getUser_key();
					String user_loginMB = jsonFInfo.getUser_loginMB();

					sp.setValue("user_loginName", user_loginName);
					sp.setValue("user_key", user_key);
					sp.setValue("user_loginMB", user_loginMB);
					// Stored as the string "true", not as a boolean.
					sp.setValue("isLoginMobile", "true");

					startActivity(new Intent(VerCodeActivity.this, MainActivity.class));
					ToastUtils.LongToast(getApplicationContext(), getString(R.string.loginSuccess));
					// This activity was added to the manager in onCreate, so it is closed here
					// too.
					ManagerActivity.getManager().finishAllActivity();

				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_Return:
			finish();
			break;
		case R.id.btn_Nextstep:
			// Surrounding spaces are trimmed, so a code of only spaces counts as empty and is
			// never submitted.
			String code = codeinput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
			    Toast.makeText(getApplicationContext(), getString(R.string.verCodeTip3), Toast.LENGTH_SHORT).show();
				return;
			}
			SMSSDK.submitVerificationCode("86", phoneNums, code);
			break;
		// Requests a new code and starts a fresh countdown thread, which begins from the 60
		// restored by the last -8 message.
		case R.id.bt_Resend:
			SMSSDK.getVerificationCode("86", phoneNums);
			btnResend.setClickable(false);
			btnResend.setText(countdown + getString(R.string.seconds) + getString(R.string.verCodeTip4));

			new Thread(new Runnable() {
				@Override
				public void run() {
					for (; countdown > 0; countdown--) {
						handler.sendEmptyMessage(-9);
						if (countdown <= 0) {
							break;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handler.sendEmptyMessage(-8);
				}
			}).start();

			break;
		}
	}

	private void initView() {
		codeinput = (EditText) findViewById(R.id.et_Codeinput);
		tvNumberObtain = (TextView) findViewById(R.id.tv_NumberObtain);
		btnResend = (Button) findViewById(R.id.bt_Resend);
		btnNextstep = (Button) findViewById(R.id.btn_Nextstep);
		ivReturn = (ImageView) findViewById(R.id.iv_Return);
		ivReturn.setOnClickListener(this);
		btnNextstep.setOnClickListener(this);
		btnResend.setOnClickListener(this);

	}

	/**
	 * A touch-down on the window hides the soft keyboard of the focused view, then normal touch
	 * handling still runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
