/*
 * Shows the stored email in an edit box and, on Save, sends the trimmed text to the server as an
 * updateUserinfo request for the user_email field. The email field carries the sent value to
 * JsonEmailRecive. JsonEmailRecive stores it in preferences and closes the screen only when the
 * server result is "1".
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 *@Context TODO 修改用户邮箱
 */
public class SetEmailActivity extends Activity implements View.OnClickListener{

	private Button btnReturn, btnSave;
	private EditText etEmail;
	/**
	 * This holds the value last sent, and JsonEmailRecive stores this field rather than the edit
	 * box text. A second Save before the reply arrives would replace it.
	 */
	private String email;
	private SPrefUtil sp;
	private ArrayList<NameValuePair> pairList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setemail);
		sp = SPrefUtil.getInstance(this);
		btnReturn = (Button) this.findViewById(R.id.btn_Return);
		btnSave = (Button) this.findViewById(R.id.btn_Save);
		etEmail = (EditText) this.findViewById(R.id.et_Email);
		btnReturn.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		email = sp.getValue("user_email", "");
		etEmail.setText(email);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Return:
			finish();
			break;
		case R.id.btn_Save:
			// Without a network connection, only a toast is shown and nothing is sent.
			if (!ToolUtil.isNetworkConnected(SetEmailActivity.this)) {
				ToastUtils.shortToast(SetEmailActivity.this, getString(R.string.connection));
				return;
			}
			
			email = etEmail.getText().toString().trim();
			// Blank or whitespace-only input ends the click silently, with no request and no
			// message.
			if(TextUtils.isEmpty(email)){
				break;
			}
			// The request carries the login name and key kept in preferences, or empty strings if
			// they are absent, together with the field name and the new value.
			BasicNameValuePair mBasicNameValuePairInterface = new BasicNameValuePair("cmdType", "updateUserinfo");
			BasicNameValuePair mBasicNameValuePairLoginname = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
			BasicNameValuePair mBasicNameValuePairUserkey = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
			BasicNameValuePair mBasicNameValuePairUpdateFeild = new BasicNameValuePair("updateFeild", "user_email");
			BasicNameValuePair mBasicNameValuePairValue = new BasicNameValuePair("updateValue", email);
			pairList = new ArrayList<NameValuePair>();
			pairList.add(mBasicNameValuePairInterface);
			pairList.add(mBasicNameValuePairLoginname);
			pairList.add(mBasicNameValuePairUserkey);
			pairList.add(mBasicNameValuePairUpdateFeild);
			pairList.add(mBasicNameValuePairValue);
			JsonHandler lJsonHandler = new JsonHandler(SetEmailActivity.this);
			lJsonHandler.setOnReciveLisenter(new JsonEmailRecive());
			ThreadUtil.executeThread(new JsonPostRunnable(SetEmailActivity.this, lJsonHandler, pairList, CommonParamInfo.ITON_REGISTER));
			break;
		}
		
	}
		public class JsonEmailRecive implements CommonHandler.OnReciveLisenter{

			/**
			 * Any result other than "1" shows a failure toast and keeps the old stored email.
			 * Replies that are not a JsonFInfo are ignored.
			 */
			@Override
			public void onRecive(Handler handler, Object obj) {
				if(obj instanceof JsonFInfo){
					String rst = ((JsonFInfo)obj).getResult();
					if(rst.equals("1")){
						sp.setValue("user_email", email);
						ToastUtils.LongToast(getApplicationContext(), getString(R.string.successfulmodification));
						finish();
					}else{
						ToastUtils.LongToast(getApplicationContext(), getString(R.string.modifyfailed)+ getString(R.string.connection));
					}
				}
			}
		}
}
