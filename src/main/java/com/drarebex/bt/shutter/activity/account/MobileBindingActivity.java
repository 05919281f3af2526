/*
 * Lets the user enter a phone number, checks its format locally, then asks the server whether the
 * number is already registered before moving on to code verification. onClick builds an isregisted
 * request and runs it through ThreadUtil with a JsonHandler. That handler's listener, JsonRecive,
 * either shows a message or opens PhoneCodeBindingActivity. The checked number is kept in
 * phoneNums so the listener forwards the same value. The country row opens AccessCodeActivity, and
 * onActivityResult writes its answer into the country label.
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.Utils.thread.JsonPostRunnable;
import com.drarebex.bt.shutter.Utils.thread.ThreadUtil;
import com.drarebex.bt.shutter.activity.logon.AccessCodeActivity;
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MobileBindingActivity extends Activity implements View.OnClickListener {

	private ImageView ivReturn;
	private EditText etNumberinput;
	private Button btnNext;
	private String phoneNums;
	private TextView tvCountry;
	private LinearLayout lyCountry;
	private ArrayList<NameValuePair> pairList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonelanding);
		
		btnNext = (Button) findViewById(R.id.bt_Nextstep);
		ivReturn = (ImageView) findViewById(R.id.iv_Return);
		etNumberinput = (EditText) findViewById(R.id.et_Numberinput);
		tvCountry = (TextView) findViewById(R.id.tv_countryName);
		lyCountry = (LinearLayout) findViewById(R.id.ly_Country);
		btnNext.setOnClickListener(this);
		ivReturn.setOnClickListener(this);
		lyCountry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_Nextstep:
			// Trimmed before both checks, so surrounding spaces neither fail the pattern nor reach
			// the server.
			phoneNums = etNumberinput.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNums)){
				ToastUtils.shortToast(getApplicationContext(), getString(R.string.quickLogonTip));
				return;
			}
			if(!isMobile(phoneNums)){
				Toast.makeText(getApplicationContext(), getString(R.string.phoneNumerror), Toast.LENGTH_SHORT).show();
				return;
			}
			BasicNameValuePair nameValuePair = new BasicNameValuePair("cmdType", "isregisted");
			BasicNameValuePair nameValuePair2 = new BasicNameValuePair("user_type", "0");
			BasicNameValuePair nameValuePair3 = new BasicNameValuePair("user_loginName", phoneNums);
			pairList = new ArrayList<NameValuePair>();
			pairList.add(nameValuePair);
			pairList.add(nameValuePair2);
			pairList.add(nameValuePair3);
			JsonHandler handler = new JsonHandler(MobileBindingActivity.this);
			handler.setOnReciveLisenter(new JsonRecive());
			ThreadUtil.executeThread(new JsonPostRunnable(MobileBindingActivity.this,handler, pairList, CommonParamInfo.ITON_REGISTER));
			
			break;
		case R.id.iv_Return:
			MobileBindingActivity.this.finish();
			break;
		case R.id.ly_Country:
			// Request code 0 is not checked on return; onActivityResult goes only by resultCode.
			startActivityForResult(new Intent(MobileBindingActivity.this, AccessCodeActivity.class), 0);
			break;
			
		default:
			break;
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// With no result intent there is nothing to show, so the label keeps its current text.
		if(data == null){
			return;
		}
		Bundle extras = data.getExtras();
		String country = extras.getString("country");
		String code = extras.getString("countryCode");
		// Extras are read first but used only when resultCode is 1; country "Chile" with code "56"
		// displays as "Chile+56".
		if(resultCode == 1){
			tvCountry.setText(country+"+"+code);
		}
		
	}



	public class JsonRecive implements CommonHandler.OnReciveLisenter {

		@Override
		public void onRecive(Handler handler, Object o) {
			if (o instanceof JsonFInfo) {
				JsonFInfo  info = (JsonFInfo) o;
				// A result of "1" only shows the isRegister message and keeps the user here. Any
				// other value opens the code step, with the number under the "phoneNum" extra that
				// PhoneCodeBindingActivity reads in onCreate.
				if(info.getResult().equals("1")){
					Toast.makeText(MobileBindingActivity.this, getString(R.string.isRegister), Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(MobileBindingActivity.this, PhoneCodeBindingActivity.class);
					intent.putExtra("phoneNum", phoneNums);
					startActivity(intent);
				}
			}
		}
		
	}

	

	private boolean isMobile(String number) {
		if (TextUtils.isEmpty(number))
			return false;

		// Whole-string match of eleven digits: a 1, then 3 to 9, then nine more. "13900000000"
		// passes, "12900000000" fails on its second digit, and "1390000000" is one digit short.
		String num = "[1][3-9]\\d{9}";
		if (number.matches(num)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE); 
		// Activity.onTouchEvent only sees touches that no view consumed, so a press on empty space
		// hides the keyboard. The event still goes to the superclass.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
		
		if(this.getCurrentFocus() !=null && this.getCurrentFocus().getWindowToken() !=null){
		
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		
		} 
		}
		
		return super.onTouchEvent(event);
		
		}

	
}
