/*
 * Lets a signed-in user change the phone number kept under "user_phone" in shared preferences and
 * on the server. onCreate shows the stored number. Once a connection is present, the save button
 * posts an updateUserinfo request on a background thread for any non-empty trimmed text.
 * JsonPhoneNumRecive handles the reply and, on success, stores the value from the phoneNum field
 * and closes the screen, so that field carries the sent number across to the reply.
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
 * 个人信息-》设置个人手机号页面
 */
public class SetPhoneNumActivity extends Activity implements View.OnClickListener {

    private Button btnReturn,btnSave;
    private EditText etPhoneNum;
    private SPrefUtil sp;
    /**
     * Holds the number last sent; the reply handler saves this field rather than re-reading the
     * edit box.
     */
    private String phoneNum;
    private ArrayList<NameValuePair> pairList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setphonenum);
        sp = SPrefUtil.getInstance(this);
        btnReturn = (Button) findViewById(R.id.btn_Return);
        btnSave = (Button) findViewById(R.id.btn_Save);
        etPhoneNum = (EditText) findViewById(R.id.et_PhoneNum);

        phoneNum = sp.getValue("user_phone","");
        etPhoneNum.setText(phoneNum);

        btnReturn.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_Return:
                finish();
                break;
            case R.id.btn_Save:
                if (!ToolUtil.isNetworkConnected(this)) {
                    ToastUtils.shortToast(this, getString(R.string.connection));
                } else {
                    phoneNum = etPhoneNum.getText().toString().trim();
                    // Blank input after trimming ends the click with no message. No other format
                    // check is made here, so for example "abc" is sent as it is.
                    if (TextUtils.isEmpty(phoneNum)){
                        return;
                    }else {
                        //进行网络传输，修改服务器手机号
                        BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "updateUserinfo");
                        // The credentials are the ones stored at login, sent as empty strings when
                        // absent.
                        BasicNameValuePair userloginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                        BasicNameValuePair user_key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                        // The field name "user_phone" matches the preference key written on
                        // success, so the request and the local copy use the same name.
                        BasicNameValuePair updateFeild = new BasicNameValuePair("updateFeild", "user_phone");
                        BasicNameValuePair updateValue = new BasicNameValuePair("updateValue", phoneNum);

                        pairList = new ArrayList<NameValuePair>();
                        pairList.add(cmdType);
                        pairList.add(userloginName);
                        pairList.add(user_key);
                        pairList.add(updateFeild);
                        pairList.add(updateValue);

                        JsonHandler handler = new JsonHandler(SetPhoneNumActivity.this);
                        handler.setOnReciveLisenter(new JsonPhoneNumRecive());
                        // The result comes back through JsonPhoneNumRecive, not from this call,
                        // and the click returns right away.
                        ThreadUtil.executeThread(new JsonPostRunnable(SetPhoneNumActivity.this, handler, pairList, CommonParamInfo.ITON_REGISTER));
                    }
                }
                break;
        }
    }


    public class JsonPhoneNumRecive implements CommonHandler.OnReciveLisenter {
        @Override
        public void onRecive(Handler handler, Object jsonBean) {
            // Replies that are not JsonFInfo are dropped with no message.
            if (jsonBean instanceof JsonFInfo) {
                JsonFInfo json = (JsonFInfo) jsonBean;
                String result = json.getResult();
                // Only result "1" counts as success. Otherwise the failure and connection messages
                // are joined in one toast, and the old stored number stays.
                if (result.equals("1")) {
                    sp.setValue("user_phone", phoneNum);
                    ToastUtils.LongToast(getApplicationContext(), getString(R.string.successfulmodification));
                    finish();
                }else {
                    ToastUtils.LongToast(getApplicationContext(), getString(R.string.modifyfailed)+getString(R.string.connection));
                }
            }
        }
    }
}
