/*
 * Verifies a phone number by SMS code and, once the code checks out, asks the server to bind that
 * number to the stored account. onCreate reads the number passed as "phoneNum" and registers an
 * SMSSDK EventHandler that turns each SDK callback into a Message for the handler field. It then
 * requests a first code and starts a countdown thread; the resend button repeats those last two
 * steps. The handler redraws the countdown and reacts to SDK results, and a confirmed code sends a
 * bindaccount request whose reply JsonRecive turns into saved preferences and finish(). The
 * countdown field is shared by the worker threads and the handler.
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PhoneCodeBindingActivity extends Activity implements View.OnClickListener {

	private EditText etVerificationCode;
	private TextView tvNumberObtain;
	private Button btnNextstep;
	private Button btnResend;
	private ImageView ivReturn;
	private String phoneNums;
	/**
	 * Seconds left before resend is allowed. The countdown thread decrements it, the handler reads
	 * it for the label, and it is reset to 60 when a countdown ends.
	 */
	private volatile int countdown = 60;
	private boolean ready;
	private ArrayList<NameValuePair> pairList;
	private SPrefUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonebinding);
		etVerificationCode = (EditText) findViewById(R.id.et_VerificationCode);
		tvNumberObtain = (TextView) findViewById(R.id.tv_NumberObtain);
		btnNextstep = (Button) findViewById(R.id.btn_Nextstep);
		btnResend = (Button) findViewById(R.id.btn_Resend);
		ivReturn = (ImageView) findViewById(R.id.iv_Return);
		btnNextstep.setOnClickListener(this);
		btnResend.setOnClickListener(this);
		ivReturn.setOnClickListener(this);
		Intent intent = getIntent();
		phoneNums = intent.getStringExtra("phoneNum");
		tvNumberObtain.setText(phoneNums);
		sp = SPrefUtil.getInstance(this);
		ManagerActivity.getManager().addActivity(this);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// afterEvent only packs event into arg1, result into arg2 and data into obj, leaving what
		// at 0. Handing the Message to handler moves the UI work onto the thread that created the
		// handler.
		EventHandler eh=new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
			
		};
		SMSSDK.registerEventHandler(eh); //注册短信回调
		// Marks that a handler was registered, so onDestroy unregisters only in that case.
		ready = true;
		SMSSDK.getVerificationCode("86", phoneNums);
		// Resend stays disabled until the countdown thread sends -8.
		btnResend.setClickable(false);
		
			// Sends -9 once per second while countdown is positive, then -8. Starting from 60,
			// that is 60 ticks labelled 60 down to 1, then the reset.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					    while (countdown > 0) {  
		                    handler.sendEmptyMessage(-9);  
		                    if (countdown <= 0) {  
		                        break;  
		                    }  
		                    try {  
		                        Thread.sleep(1000);  
		                    } catch (InterruptedException e) {  
		                        e.printStackTrace();  
		                    }  
		                    countdown--;
		                }  

		                handler.sendEmptyMessage(-8);  
				}
			}).start();  
		
	}

	@Override
	protected void onDestroy() {
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}


	/**
	 * Built as a field initializer, before onCreate runs, so the EventHandler and the countdown
	 * threads can use it. The no-argument constructor binds it to the looper of the main thread
	 * that constructs the activity.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
		// Countdown messages use negative what values, which keeps them apart from SDK messages:
		// those leave what at 0 and land in the last branch.
		if(msg.what == -9){
			btnResend.setText(getString(R.string.verCodeTip4) + countdown
					+ getString(R.string.seconds));  	
		}else if(msg.what == -8){  	
			 btnResend.setText(getString(R.string.resend));  
	         btnResend.setClickable(true);  
	         countdown = 60;  
		}else{  
		
			int event = msg.arg1;  
            int result = msg.arg2;  
            Object data = msg.obj;  
  
            // Only a completed submit starts the server bind; a completed code request just shows
            // codeTip.
            if (result == SMSSDK.RESULT_COMPLETE) {  
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {  
                	BasicNameValuePair nameValuePair = new BasicNameValuePair("cmdType", "bindaccount");
        			// Login name and key are read from SPrefUtil, with empty strings when absent;
        			// the verified number becomes user_loginAccount.
        			BasicNameValuePair nameValuePair2 = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
        			BasicNameValuePair nameValuePair3 = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
        			BasicNameValuePair nameValuePair4 = new BasicNameValuePair("user_loginAccount", phoneNums);
         			BasicNameValuePair nameValuePair5 = new BasicNameValuePair("user_accountType", "0");
        			pairList = new ArrayList<NameValuePair>();
        			pairList.add(nameValuePair);
        			pairList.add(nameValuePair2);
        			pairList.add(nameValuePair3);
        			pairList.add(nameValuePair4);
        			pairList.add(nameValuePair5);
        			// This local JsonHandler shadows the handler field for the rest of the block.
        			JsonHandler handler = new JsonHandler(PhoneCodeBindingActivity.this);
        			handler.setOnReciveLisenter(new JsonRecive());
        			ThreadUtil.executeThread(new JsonPostRunnable(PhoneCodeBindingActivity.this,handler, pairList, CommonParamInfo.ITON_REGISTER));
                    // 验证成功  
                    
                } else if (event ==SMSSDK.EVENT_GET_VERIFICATION_CODE) {  
                   Toast.makeText(getApplicationContext(), getString(R.string.codeTip), Toast.LENGTH_SHORT).show();
                } else {  
                    ((Throwable) data).printStackTrace();  
                }  
            } else {  
                // On an error, data is treated as a Throwable whose message is JSON. A positive
                // status with a non-empty detail shows that detail. A parse failure or missing
                // fields fall through to the generic verCodeError message.
                if (result == SMSSDK.RESULT_ERROR) {  
                    try {  
                        ((Throwable) data).printStackTrace();  
                        Throwable throwable = (Throwable) data;  
  
                        JSONObject object = new JSONObject(throwable.getMessage());  
                        String des = object.optString("detail");  
                        int status = object.optInt("status");  
                        if (status > 0 && !TextUtils.isEmpty(des)) {  
                            Toast.makeText(PhoneCodeBindingActivity.this, des, Toast.LENGTH_SHORT).show();
                            return;  
                        }  
                    } catch (Exception e) {  
                    }    
                    Toast.makeText(PhoneCodeBindingActivity.this, getString(R.string.verCodeError), Toast.LENGTH_SHORT).show();
                }  
            }
		}
		
		};
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Nextstep:
			String spVerification = etVerificationCode.getText().toString().trim();
			if(TextUtils.isEmpty(spVerification)){
				Toast.makeText(getApplicationContext(), getString(R.string.verCodeTip3), Toast.LENGTH_SHORT).show();
				return;
			}else{
				// Only submits the typed code; the outcome arrives later through the EventHandler
				// as EVENT_SUBMIT_VERIFICATION_CODE.
				SMSSDK.submitVerificationCode("86", phoneNums, spVerification);
			}
			break;
		case R.id.iv_Return:
			this.finish();
			break;
		case R.id.btn_Resend:
			// Same steps as in onCreate: request a code, disable the button, and start a new
			// countdown thread. The full count is shown at once instead of waiting for the first
			// tick.
			SMSSDK.getVerificationCode("86", phoneNums);
			btnResend.setClickable(false);
			btnResend.setText(getString(R.string.verCodeTip4) + countdown
					+ getString(R.string.seconds));  
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					    while (countdown > 0) {  
		                    handler.sendEmptyMessage(-9);  
		                    if (countdown <= 0) {  
		                        break;  
		                    }  
		                    try {  
		                        Thread.sleep(1000);  
		                    } catch (InterruptedException e) {  
		                        e.printStackTrace();  
		                    }  
		                    countdown--;
		                }  

		                handler.sendEmptyMessage(-8);  
				}
			}).start(); 
			break;
		
		default:
			break;
		}
	}

	public class JsonRecive implements CommonHandler.OnReciveLisenter {

		@Override
		public void onRecive(Handler handler, Object o) {
			if (o instanceof JsonFInfo) {
				JsonFInfo info = (JsonFInfo) o;
				String result = info.getResult();
				LogUtil.e("asd", "result:  "+result);
				// On "1" the binding is recorded under three preference keys and the screen
				// closes. Any other result shows only the connection message and leaves the screen
				// open for another submit.
				if(result.equals("1")){
					ToastUtils.LongToast(getApplicationContext(), getString(R.string.bindSuccess));
					sp.setValue("user_loginMB", phoneNums);
					sp.setValue("isvisitor", "false");
					sp.setValue("phonebinding", "true");
					PhoneCodeBindingActivity.this.finish();
				}else{
					ToastUtils.LongToast(getApplicationContext(), getString(R.string.connection));
				}
				
			}
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// As in MobileBindingActivity, a press that no view consumed hides the keyboard before
		// normal handling.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE); 
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
		
			if(this.getCurrentFocus() !=null && this.getCurrentFocus().getWindowToken() !=null){
		
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		
			} 
		}
		
		return super.onTouchEvent(event);
	}
}
