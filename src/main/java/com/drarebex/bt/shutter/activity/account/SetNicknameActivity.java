/*
 * Lets a signed-in user change the nickname kept under "user_nickName" in shared preferences and
 * on the server. onCreate fills the edit box from the stored value. The save button checks for a
 * network connection and for the allowed characters, then posts an UpdateUserInfo request on a
 * background thread. JsonNicknameRecive handles the reply and, on success, writes the value held
 * in the nickname field to preferences and closes the screen, so that field links each request to
 * its reply.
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
 * 个人信息-》设置个人昵称页面
 */
public class SetNicknameActivity extends Activity implements View.OnClickListener {

    private Button btnReturn,btnSave;
    private EditText etNickName;
    private SPrefUtil sp;
    /**
     * Set from the edit box just before each post and read back by JsonNicknameRecive. A second
     * save before the first reply overwrites it, so the value stored is the text from the most
     * recent save.
     */
    private String nickname;
    private ArrayList<NameValuePair> pairList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnickname);
        sp = SPrefUtil.getInstance(SetNicknameActivity.this);
        btnReturn = (Button) findViewById(R.id.btn_Return);
        btnSave = (Button) findViewById(R.id.btn_Save);
        etNickName = (EditText) findViewById(R.id.et_NickName);

        // The empty default shows a blank box when no nickname has been stored yet.
        nickname = sp.getValue("user_nickName","");
        etNickName.setText(nickname);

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
                // Without a connection only a toast is shown, and the edit box keeps its text.
                if (!ToolUtil.isNetworkConnected(this)) {
                    ToastUtils.shortToast(this, getString(R.string.connection));
                } else {
                    nickname = etNickName.getText().toString().trim();
                    // The trimmed text is sent only when stripping the disallowed characters leaves
                    // it whole. For example, "a!b" strips to "ab" and is rejected, and so is "！！".
                    String str = nickname.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5_]", "");
                    if (!TextUtils.isEmpty(str) && str.equals(nickname)) {
                    //进行网络传输服务器，修改昵称
                        BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "UpdateUserInfo");
                        // The login name and key are the values stored at login; if none were
                        // stored, empty strings are sent.
                        BasicNameValuePair userloginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                        BasicNameValuePair user_key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                        BasicNameValuePair updateFeild = new BasicNameValuePair("updateFeild", "user_nickName");//字段名
                        BasicNameValuePair updateValue = new BasicNameValuePair("updateValue", nickname);//用户数据

                        // pairList is replaced on every save, so each runnable gets its own list.
                        pairList = new ArrayList<NameValuePair>();
                        pairList.add(cmdType);
                        pairList.add(userloginName);
                        pairList.add(user_key);
                        pairList.add(updateFeild);
                        pairList.add(updateValue);

                    JsonHandler handler = new JsonHandler(SetNicknameActivity.this);
                    handler.setOnReciveLisenter(new JsonNicknameRecive());
                    // The post runs on a worker thread. The outcome arrives through
                    // JsonNicknameRecive, not as a return value.
                    ThreadUtil.executeThread(new JsonPostRunnable(SetNicknameActivity.this, handler, pairList, CommonParamInfo.ITON_REGISTER));
                    } else {
                        // Rejected input, including an empty box, shows the naming rule, clears
                        // the box and sends nothing.
                        ToastUtils.LongToast(getApplicationContext(), getString(R.string.setNickenameTip));
                        etNickName.getText().clear();
                        return;
                    }
                }
                break;
        }
    }

    //------------------------------------获取nickname返回数据--------------------------------------------------------

    public class JsonNicknameRecive implements CommonHandler.OnReciveLisenter {
        @Override
        public void onRecive(Handler handler, Object jsonBean) {
            // Replies of any other type are ignored, leaving the screen open with no message.
            if (jsonBean instanceof JsonFInfo) {
                JsonFInfo json = (JsonFInfo) jsonBean;
                String result = json.getResult();
                // Only a result of "1" counts as success; any other result leaves the stored
                // nickname unchanged and the screen open.
                if (result.equals("1")) {
                    sp.setValue("user_nickName", nickname);
                    ToastUtils.LongToast(getApplicationContext(), getString(R.string.successfulmodification));
                    finish();
                }else {
                    ToastUtils.LongToast(getApplicationContext(), getString(R.string.modifyfailed)+getString(R.string.connection));
                }
            }
        }
    }
}
