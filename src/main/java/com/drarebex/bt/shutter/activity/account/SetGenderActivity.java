/*
 * Lets the user choose male or female with two radio buttons, then saves the choice to the server
 * and afterwards to preferences. The gender field is the shared state. It is loaded from
 * preferences as "0" (male) or "1" (female), updated by the radio group listener, and posted by
 * Save. JsonGenderRecive writes it back to preferences when the server result is "1".
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.Utils.ToolUtil;
import com.drarebex.bt.shutter.Utils.thread.JsonPostRunnable;
import com.drarebex.bt.shutter.Utils.thread.ThreadUtil;
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *@Context TODO 修改用户性别
 */
public class SetGenderActivity extends Activity implements View.OnClickListener{

	private Button btnReturn, btnSave;
	private SPrefUtil sp;
	private RadioGroup rgSexGroup;
	private RadioButton rbSexMale,rbSexFemale;
	/**
	 * Holds "0" for male and "1" for female. It starts as the stored user_sex value and changes
	 * only when a radio button is checked.
	 */
	private String gender;
	private ArrayList<NameValuePair> pairList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setgender);
		sp =SPrefUtil.getInstance(SetGenderActivity.this);
		btnReturn = (Button) this.findViewById(R.id.btn_Return);
		btnSave = (Button) this.findViewById(R.id.btn_Save);
		rgSexGroup = (RadioGroup) this.findViewById(R.id.rg_SexGroup);
		rbSexMale = (RadioButton) this.findViewById(R.id.rb_SexMale);
		rbSexFemale = (RadioButton) this.findViewById(R.id.rb_SexFemale);
		
		gender = sp.getValue("user_sex", "");
		// A stored value other than "0" or "1", such as the empty default, leaves both buttons
		// unchecked.
		if(gender.equals("0")){
			rbSexMale.setChecked(true);
		}else if(gender.equals("1")){
			rbSexFemale.setChecked(true);
		}
	
		// This listener is registered after the initial setChecked calls, so restoring the stored
		// choice does not pass through it; gender already holds that value.
		rgSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbSexFemale.getId()) {
					gender = "1";
				}else if(checkedId == rbSexMale.getId()){
					gender = "0";
				}
			}
		});
		
		btnReturn.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Return:
			finish();
			break;
		case R.id.btn_Save:
			// Without a network connection, only a toast is shown and nothing is sent.
			if (!ToolUtil.isNetworkConnected(SetGenderActivity.this)) {
				ToastUtils.shortToast(SetGenderActivity.this, getString(R.string.connection));
				return;
			}
			BasicNameValuePair mBasicNameValuePairInterface = new BasicNameValuePair("cmdType", "updateUserinfo");
			BasicNameValuePair mBasicNameValuePairLoginname = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
			BasicNameValuePair mBasicNameValuePairUserkey = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
			BasicNameValuePair mBasicNameValuePairUpdateFeild = new BasicNameValuePair("updateFeild", "user_sex");
			// The value sent is the gender field as last set, either by loading from preferences
			// or by the listener.
			BasicNameValuePair mBasicNameValuePairValue = new BasicNameValuePair("updateValue", gender);
			pairList = new ArrayList<NameValuePair>();
			pairList.add(mBasicNameValuePairInterface);
			pairList.add(mBasicNameValuePairLoginname);
			pairList.add(mBasicNameValuePairUserkey);
			pairList.add(mBasicNameValuePairUpdateFeild);
			pairList.add(mBasicNameValuePairValue);
			JsonHandler lJsonHandler = new JsonHandler(SetGenderActivity.this);
			lJsonHandler.setOnReciveLisenter(new JsonGenderRecive());
			ThreadUtil.executeThread(new JsonPostRunnable(SetGenderActivity.this, lJsonHandler, pairList, CommonParamInfo.ITON_REGISTER));
			break;
		}
		
	}
		public class JsonGenderRecive implements CommonHandler.OnReciveLisenter{

			/**
			 * Any result other than "1" shows a failure toast and keeps the stored user_sex.
			 * Replies that are not a JsonFInfo are ignored.
			 */
			@Override
			public void onRecive(Handler handler, Object obj) {
				if(obj instanceof JsonFInfo){
					String rst = ((JsonFInfo)obj).getResult();
					if(rst.equals("1")){
						sp.setValue("user_sex", gender);
						ToastUtils.LongToast(getApplicationContext(), getString(R.string.successfulmodification));
						finish();
					}else{
						ToastUtils.LongToast(getApplicationContext(), getString(R.string.modifyfailed)+ getString(R.string.connection));
					}
				}
			}
		}
}
