/*
 * Entry screen that sends returning users straight on and otherwise offers quick or visitor login.
 * onCreate reads the "isvisitor" and "isLoginMobile" flags and asks ShareSDK whether any of four
 * third-party platforms holds a valid authorization; if any of these is true, it opens
 * MainActivity and finishes this screen. A visitor tap registers a random UUID as the login name
 * through a background post. JsonLogonRecive then stores the returned key and login name under the
 * preference keys the account screens read, and sets the visitor flag that makes later starts skip
 * this screen.
 */
package com.drarebex.bt.shutter.activity.logon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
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

import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登入首页：快速登入或游客登入
 */
public class LogonActivity extends Activity implements View.OnClickListener {

    private Button btLanding;
    private TextView tvVisitors;
    private SPrefUtil sp;
    private ArrayList<NameValuePair> pairList;
    /**
     * Both hold the strings "true" or "false" read from preferences, with "false" as the default
     * when a key is absent.
     */
    private String isVisitor,isLoginMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sp = SPrefUtil.getInstance(this);
        //取出存在本地的isvisitor状态
        isVisitor = sp.getValue("isvisitor", "false");
        isLoginMobile = sp.getValue("isLoginMobile", "false");

        // The screen is registered with the shared activity manager before the redirect check, so
        // the registration happens even when this screen finishes at once.
        ManagerActivity.getManager().addActivity(this);
        btLanding = (Button) findViewById(R.id.bt_Quicklanding);
        tvVisitors = (TextView) findViewById(R.id.tv_Visitorslanding);

        btLanding.setOnClickListener(this);
        tvVisitors.setOnClickListener(this);

        //判断用户是否已发生第三方登入
        //获取平台
        ShareSDK.initSDK(this);
        Platform plat_qq= ShareSDK.getPlatform(this, QQ.NAME);
        Platform plat_wechat= ShareSDK.getPlatform(this, Wechat.NAME);
        Platform plat_sina= ShareSDK.getPlatform(this, SinaWeibo.NAME);
        Platform plat_face= ShareSDK.getPlatform(this, Facebook.NAME);
        // The flags are compared as exact strings, so any stored value other than "true" counts as
        // not logged in.
        if(plat_qq.isValid() || plat_wechat.isValid() || plat_sina.isValid() || plat_face.isValid() || isVisitor.equals("true") || isLoginMobile.equals("true")){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Quicklanding:
                startActivity(new Intent(this,QuickLogonActivity.class));
                break;
            case R.id.tv_Visitorslanding:
                //游客登入
                UUID uuid = UUID.randomUUID();
                LogUtil.i("aaa","uuid:"+uuid);
                BasicNameValuePair cmdType = new BasicNameValuePair("cmdType","thridregister");
                BasicNameValuePair userloginName = new BasicNameValuePair("user_loginName",uuid+"");
                // Type "5" is sent here and written to "user_type" on success, so the request and
                // the stored value match.
                BasicNameValuePair user_type = new BasicNameValuePair("user_type", "5");// 用户类型

                pairList = new ArrayList<NameValuePair>();
                pairList.add(cmdType);
                pairList.add(userloginName);
                pairList.add(user_type);

                JsonHandler handler = new JsonHandler(LogonActivity.this);
                handler.setOnReciveLisenter(new JsonLogonRecive());
                ThreadUtil.executeThread(new JsonPostRunnable(LogonActivity.this, handler, pairList, CommonParamInfo.ITON_REGISTER));
                break;
        }
    }

    //------------------------------------获取游客登入返回数据--------------------------------------------------------

        public class JsonLogonRecive implements CommonHandler.OnReciveLisenter {
                @Override
                public void onRecive(Handler handler, Object jsonBean) {
                    if (jsonBean instanceof JsonFInfo) {
                        JsonFInfo fInfo = (JsonFInfo) jsonBean;
                        String result = fInfo.getResult();
                        String userkey = fInfo.getUser_key();
                        // The key and login name come from the reply, not from the UUID sent, so
                        // the server's values are the ones the nickname and phone screens send
                        // later.
                        String userloginName = fInfo.getUser_loginName();
                        if (result.equals("1")) {
                            //页面跳转
                            Intent intent = new Intent(LogonActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Setting "isvisitor" to "true" makes the next onCreate skip straight
                            // to MainActivity.
                            sp.setValue("isvisitor", "true");
                            sp.setValue("user_key", userkey);
                            sp.setValue("user_type", "5");
                            sp.setValue("user_loginName", userloginName);
                            ToastUtils.LongToast(getApplicationContext(),getString(R.string.visitorloginSuccess));
                            finish();
                        }else {
                            // Any result other than "1" shows only the connection message; nothing
                            // is stored and the screen stays open.
                            ToastUtils.LongToast(getApplicationContext(),getString(R.string.connection));
                        }

                    }
                }
            }

}
