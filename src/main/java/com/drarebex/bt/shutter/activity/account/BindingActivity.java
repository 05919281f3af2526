/*
 * Lets the signed-in user link or unlink WeChat, QQ, Sina Weibo, Facebook and a mobile number to
 * their account, labelling each row as bound or to-bind from values kept in SPrefUtil. A tap on a
 * bound row asks for confirmation in a dialog and then posts an unbindaccount request through
 * JsonPostRunnable on ThreadUtil; the JsonHandler reply goes to an UnbundlingJsonRecive tagged
 * with the account type code. A tap on an unbound social row starts ShareSDK authorization, and
 * the SDK's onComplete callback posts a bindaccount request carrying the platform user id, which
 * bindingJsonRecive answers. Both receivers write the outcome back to the preferences and finish
 * the activity on success, so the labels are worked out again when the screen is next opened. The
 * mobile row opens MobileBindingActivity instead.
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindingActivity extends Activity implements View.OnClickListener ,Handler.Callback,PlatformActionListener{
    /**
     * What-codes sent through UIHandler back to this activity's handleMessage; MSG_LOGIN alone
     * carries a payload, the platform name in obj.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * One clickable row per account kind, each paired with the status label below; onClick reads
     * the label's text to choose between binding and unbinding.
     */
    private RelativeLayout reWechat, reWeibo, reQQ, reMobile,reFacebook;
    private TextView tvWechat, tvWeibo, tvQQ, tvMobile,tvFacebook;
    private ImageView ivReturn;
    private SPrefUtil sp;
    /**
     * ShareSDK platform handles fetched once in onCreate; the receivers use them to check for and
     * remove stored authorizations. authorize is handed freshly built platform objects instead.
     */
    private Platform qq,wechat,weibo,facebook;
    /**
     * Request parameters, rebuilt from scratch for every bind or unbind request, so whichever
     * request was built most recently overwrites the earlier list.
     */
    private ArrayList<NameValuePair> pairList;
    /**
     * Read only once in onCreate, with "false" as the default; onResume compares each against the
     * exact string "true", so any other stored value, including "", counts as not bound.
     */
    private String QQbinding,Weixinbinding,Weibobinding,phonebinding,Facebookbinding;//是否已经绑定
    /**
     * Platform name set by onComplete before the bind request is sent; bindingJsonRecive reads it
     * when the reply arrives to decide which preference keys to set.
     */
    private String name;

    /**
     * Initialises ShareSDK before any platform is fetched, loads the stored binding flags and
     * wires up the views. The flags are not read again later, so changes written while this
     * instance is alive only show up once a new instance is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobinding_main);
        // Has to run before the getPlatform calls below; onDestroy pairs it with stopSDK.
        ShareSDK.initSDK(this);
        sp = SPrefUtil.getInstance(this);
        ManagerActivity.getManager().addActivity(this);
        qq=ShareSDK.getPlatform(this, QQ.NAME);
        wechat=ShareSDK.getPlatform(this,Wechat.NAME);
        weibo=ShareSDK.getPlatform(this, SinaWeibo.NAME);
        facebook=ShareSDK.getPlatform(this, Facebook.NAME);
        // Missing keys give "false", which onResume treats as not bound.
        QQbinding=sp.getValue("QQbinding","false");
        Weixinbinding=sp.getValue("Weixinbinding","false");
        Weibobinding=sp.getValue("Weibobinding","false");
        // The mobile flag comes from the "user_phone" key rather than a dedicated binding key, and
        // it still counts as bound only when the stored value is exactly "true".
        phonebinding=sp.getValue("user_phone","false");
        Facebookbinding=sp.getValue("Facebookbinding","false");
        setinitView();
    }

    /**
     * Finds every row, label and the back icon, and routes all of their clicks to this activity's
     * onClick.
     */
    private void setinitView() {
        reWechat = (RelativeLayout) findViewById(R.id.rl_WeChat);
        reWeibo = (RelativeLayout) findViewById(R.id.rl_Weibo);
        reQQ = (RelativeLayout) findViewById(R.id.rl_QQ);
        reMobile = (RelativeLayout) findViewById(R.id.rl_Mobile);
        reFacebook = (RelativeLayout) findViewById(R.id.rl_Facebook);
        tvWechat = (TextView) findViewById(R.id.tv_Wechat);
        tvWeibo = (TextView) findViewById(R.id.tv_Weibo);
        tvQQ = (TextView) findViewById(R.id.tv_QQ);
        tvMobile = (TextView) findViewById(R.id.tv_Mobile);
        tvFacebook= (TextView) findViewById(R.id.tv_FaceBook);
        ivReturn = (ImageView) findViewById(R.id.iv_Return);

        ivReturn.setOnClickListener(this);
        reWechat.setOnClickListener(this);
        reWeibo.setOnClickListener(this);
        reQQ.setOnClickListener(this);
        reMobile.setOnClickListener(this);
        reFacebook.setOnClickListener(this);
    }

    /**
     * Recomputes the five labels each time the screen comes to the front. A row shows bound when
     * its login key holds any non-empty value or its cached flag is "true"; it shows to-bind only
     * when the key is empty and the flag is not "true". For example, user_loginQQ = "" with
     * QQbinding = "false" gives to-bind, and user_loginQQ = "true" gives bound whatever the flag
     * says.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /************显示是否绑定的状态******************/
        if (TextUtils.isEmpty(sp.getValue("user_loginWB", ""))&&!Weibobinding.equals("true")){
            tvWeibo.setText(getString(R.string.toBind));
        }else {
            tvWeibo.setText(getString(R.string.bound));
        }
        if (TextUtils.isEmpty(sp.getValue("user_loginWX", ""))&&!Weixinbinding.equals("true")){
            tvWechat.setText(getString(R.string.toBind));
        }else {
            tvWechat.setText(getString(R.string.bound));
        }
        if (TextUtils.isEmpty(sp.getValue("user_loginMB", ""))&&!phonebinding.equals("true")){
            tvMobile.setText(getString(R.string.toBind));
        }else {
            tvMobile.setText(getString(R.string.bound));
        }
        if (TextUtils.isEmpty(sp.getValue("user_loginQQ", ""))&&!QQbinding.equals("true")){
            tvQQ.setText(getString(R.string.toBind));
        }else {
            tvQQ.setText(getString(R.string.bound));
        }
        if (TextUtils.isEmpty(sp.getValue("user_loginFB", ""))&&!Facebookbinding.equals("true")){
            tvFacebook.setText(getString(R.string.toBind));
        }else {
            tvFacebook.setText(getString(R.string.bound));
        }
    }

    /**
     * Chooses between unbinding and binding by comparing the row's label with R.string.bound, so
     * the label set in onResume or by an unbind receiver is what drives this decision.
     */
    @Override
    public void onClick(View view) {
        // Account type codes sent to the server: "0" mobile, "1" WeChat, "2" QQ, "3" Weibo, "4"
        // Facebook. The same code is handed to UnbundlingJsonRecive so the reply clears the
        // matching keys.
        switch (view.getId()) {
            case R.id.iv_Return:
                finish();
                break;
            case R.id.rl_WeChat:
                // trim() is applied before comparing, so surrounding whitespace in the label does
                // not turn a bound row into an authorize call.
                if(tvWechat.getText().toString().trim().equals(getString(R.string.bound))){
                    new AlertDialog.Builder(this).setTitle("BTShutter")
                            .setPositiveButton(getString(R.string.thirdunBindTip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The unbind request identifies the user by the stored login
                                    // name and key; an absent value is sent as "".
                                    BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "unbindaccount");
                                    BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                                    BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                                    BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "1");
                                    pairList = new ArrayList<>();
                                    pairList.add(cmdType);
                                    pairList.add(loginName);
                                    pairList.add(key);
                                    pairList.add(accountType);
                                    JsonHandler jHandler = new JsonHandler(BindingActivity.this);
                                    // The receiver records its own account type, so the reply does
                                    // not depend on the shared name field that the bind path uses.
                                    jHandler.setOnReciveLisenter(new UnbundlingJsonRecive("1"));
                                    // The POST runs off the UI thread; the reply comes back
                                    // through jHandler to the receiver attached just above.
                                    ThreadUtil.executeThread(new JsonPostRunnable(BindingActivity.this,
                                            jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                                    // The dialog is dismissed right after the request is queued,
                                    // without waiting for the server's answer.
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }else {
                    // Binding starts with platform authorization; the server request is only sent
                    // later, from onComplete.
                    authorize(new Wechat(this));
                }
                break;
            case R.id.rl_Weibo:
                if(tvWeibo.getText().toString().trim().equals(getString(R.string.bound))){

                    // Logs through LogUtil before showing the Weibo unbind dialog; the request
                    // below uses account type "3".
                    LogUtil.e("asd","解绑  Weibo  ...");
                    new AlertDialog.Builder(this).setTitle("BTShutter")
                            .setPositiveButton(getString(R.string.thirdunBindTip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "unbindaccount");
                                    BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                                    BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                                    BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "3");
                                    pairList = new ArrayList<>();
                                    pairList.add(cmdType);
                                    pairList.add(loginName);
                                    pairList.add(key);
                                    pairList.add(accountType);
                                    JsonHandler jHandler = new JsonHandler(BindingActivity.this);
                                    jHandler.setOnReciveLisenter(new UnbundlingJsonRecive("3"));
                                    ThreadUtil.executeThread(new JsonPostRunnable(BindingActivity.this,
                                            jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }else{
                    // A new SinaWeibo object is authorized here, not the weibo field, so the field
                    // is only used afterwards for the isValid and removeAccount checks.
                    authorize(new SinaWeibo(this));
                }
                break;
            case R.id.rl_QQ:
                if(tvQQ.getText().toString().trim().equals(getString(R.string.bound))){
                    new AlertDialog.Builder(this).setTitle("BTShutter")
                            .setPositiveButton(getString(R.string.thirdunBindTip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "unbindaccount");
                                    BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                                    BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                                    // QQ uses account type code "2", matching the branch in
                                    // UnbundlingJsonRecive that clears the QQ keys.
                                    BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "2");
                                    pairList = new ArrayList<>();
                                    pairList.add(cmdType);
                                    pairList.add(loginName);
                                    pairList.add(key);
                                    pairList.add(accountType);
                                    JsonHandler jHandler = new JsonHandler(BindingActivity.this);
                                    jHandler.setOnReciveLisenter(new UnbundlingJsonRecive("2"));
                                    ThreadUtil.executeThread(new JsonPostRunnable(BindingActivity.this,
                                            jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }else {
                    authorize(new QQ(this));
                }
                break;
            case R.id.rl_Mobile:
                // The mobile dialog is the only one that also shows R.string.thirdunBindTip as its
                // message body.
                if(tvMobile.getText().toString().trim().equals(getString(R.string.bound))){
                    new AlertDialog.Builder(this).setTitle("BTShutter")
                            .setMessage(getResources().getString(R.string.thirdunBindTip))
                            .setPositiveButton(getString(R.string.thirdunBindTip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "unbindaccount");
                                    BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                                    BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                                    // Code "0" makes UnbundlingJsonRecive clear only user_loginMB;
                                    // the flag loaded from "user_phone" is left as it is.
                                    BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "0");
                                    pairList = new ArrayList<>();
                                    pairList.add(cmdType);
                                    pairList.add(loginName);
                                    pairList.add(key);
                                    pairList.add(accountType);
                                    JsonHandler jHandler = new JsonHandler(BindingActivity.this);
                                    jHandler.setOnReciveLisenter(new UnbundlingJsonRecive("0"));
                                    ThreadUtil.executeThread(new JsonPostRunnable(BindingActivity.this,
                                            jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }else {
                    // An unbound mobile row hands the flow to MobileBindingActivity instead of
                    // ShareSDK authorization.
                    startActivity(new Intent(this, MobileBindingActivity.class));
                }
                break;
            case R.id.rl_Facebook:
                if (tvFacebook.getText().toString().trim().equals(getString(R.string.bound))){
                    new AlertDialog.Builder(this).setTitle("BTShutter")
                            .setPositiveButton(getString(R.string.thirdunBindTip), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "unbindaccount");
                                    BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                                    BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                                    // Facebook uses account type code "4", the last of the five
                                    // codes.
                                    BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "4");
                                    pairList = new ArrayList<>();
                                    pairList.add(cmdType);
                                    pairList.add(loginName);
                                    pairList.add(key);
                                    pairList.add(accountType);
                                    JsonHandler jHandler = new JsonHandler(BindingActivity.this);
                                    jHandler.setOnReciveLisenter(new UnbundlingJsonRecive("4"));
                                    ThreadUtil.executeThread(new JsonPostRunnable(BindingActivity.this,
                                            jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }else {
                    // Facebook binding goes through the same authorize and onComplete path as the
                    // other social platforms.
                    authorize(new Facebook(this));
                }
                break;
        }
    }
    /**
     * Starts authorization unless the platform already holds a valid session with a non-empty user
     * id. In that case it posts MSG_USERID_FOUND, calls login and returns without calling
     * showUser, so onComplete never fires and no bindaccount request is sent.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        // The listener has to be set before showUser so that onComplete, onError and onCancel
        // reach this activity.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // showUser(null) asks for the current user's profile; the callbacks report it as
        // Platform.ACTION_USER_INFOR, the only action the three callbacks react to.
        plat.showUser(null);
    }
    /**
     * Posts MSG_LOGIN with the platform name as obj through UIHandler, addressed to this
     * activity's handleMessage.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }
    /**
     * Balances ShareSDK.initSDK from onCreate; stopSDK runs before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return false;
        }
    }
    /**
     * Posts MSG_AUTH_ERROR only for failures of the user-info request; the stack trace is printed
     * whatever the action was.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }
    /**
     * As with errors, only a cancelled user-info request posts MSG_AUTH_CANCEL; other actions are
     * ignored.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }
    /**
     * Runs when ShareSDK delivers the user profile. The platform name is stored in name before the
     * bind request is dispatched, because bindingJsonRecive reads name when the reply arrives. A
     * name other than the four matched below sends no request.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> userInfo) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), userInfo);
            name = platform.getName();
            // Appending "" turns a null user id into the string "null" instead of failing, so a
            // missing id is still sent as user_loginAccount.
            String userID = platform.getDb().getUserId()+"";
            /************绑定第三方******************/
            if (name.equals("Wechat")) {
                // The bind request adds the platform user id as user_loginAccount on top of the
                // fields that the unbind request also sends.
                BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "bindaccount");
                BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                BasicNameValuePair loginAccount = new BasicNameValuePair("user_loginAccount", userID);
                // WeChat uses account type "1", the same code its unbind request sends.
                BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "1");
                pairList = new ArrayList<>();
                pairList.add(cmdType);
                pairList.add(loginName);
                pairList.add(key);
                pairList.add(loginAccount);
                pairList.add(accountType);
                // Looper.prepare gives the thread running this callback a message queue. It throws
                // if that thread already has a Looper, so this path needs a thread without one.
                Looper.prepare();
                // Created after Looper.prepare, so a handler bound to the current thread's looper
                // would get the queue prepared just above.
                JsonHandler jHandler = new JsonHandler(this);
                jHandler.setOnReciveLisenter(new bindingJsonRecive());
                ThreadUtil.executeThread(new JsonPostRunnable(this,
                        jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                // Looper.loop keeps handling this thread's queue, so that the reply can be
                // delivered, and does not return until the looper is told to quit.
                Looper.loop();
            }else if (name.equals("QQ")){
                BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "bindaccount");
                BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                BasicNameValuePair loginAccount = new BasicNameValuePair("user_loginAccount", userID);
                // QQ binds with account type "2", and the same Looper setup follows.
                BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "2");
                pairList = new ArrayList<>();
                pairList.add(cmdType);
                pairList.add(loginName);
                pairList.add(key);
                pairList.add(loginAccount);
                pairList.add(accountType);
                Looper.prepare();
                JsonHandler jHandler = new JsonHandler(this);
                jHandler.setOnReciveLisenter(new bindingJsonRecive());
                ThreadUtil.executeThread(new JsonPostRunnable(this,
                        jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                Looper.loop();
            }else if (name.equals("SinaWeibo")){
                BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "bindaccount");
                BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                BasicNameValuePair loginAccount = new BasicNameValuePair("user_loginAccount", userID);
                // Sina Weibo binds with account type "3"; the platform name checked here is
                // "SinaWeibo".
                BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "3");
                pairList = new ArrayList<>();
                pairList.add(cmdType);
                pairList.add(loginName);
                pairList.add(key);
                pairList.add(loginAccount);
                pairList.add(accountType);
                Looper.prepare();
                JsonHandler jHandler = new JsonHandler(this);
                jHandler.setOnReciveLisenter(new bindingJsonRecive());
                ThreadUtil.executeThread(new JsonPostRunnable(this,
                        jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                Looper.loop();
            }else if (name.equals("Facebook")){
                BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", "bindaccount");
                BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
                BasicNameValuePair key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
                BasicNameValuePair loginAccount = new BasicNameValuePair("user_loginAccount", userID);
                // Facebook binds with account type "4"; the request fields are built in the same
                // order as in the other branches.
                BasicNameValuePair accountType = new BasicNameValuePair("user_accountType", "4");
                pairList = new ArrayList<>();
                pairList.add(cmdType);
                pairList.add(loginName);
                pairList.add(key);
                pairList.add(loginAccount);
                pairList.add(accountType);
                Looper.prepare();
                JsonHandler jHandler = new JsonHandler(this);
                jHandler.setOnReciveLisenter(new bindingJsonRecive());
                ThreadUtil.executeThread(new JsonPostRunnable(this,
                        jHandler, pairList, CommonParamInfo.ITON_REGISTER));
                // As in the other branches, control stays in the loop after the request is queued.
                Looper.loop();
            }
        }
    }
    /**
     * Handles the bindaccount reply, using the name field that onComplete set to pick which
     * preference keys to update.
     */
    public class bindingJsonRecive implements CommonHandler.OnReciveLisenter {

        @Override
        public void onRecive(Handler handler, Object obj) {
            JsonFInfo jinfo;
            // Replies that are not a JsonFInfo are ignored, so nothing is written and the screen
            // stays open.
            if (obj instanceof JsonFInfo) {
                jinfo = (JsonFInfo) obj;
                String result = jinfo.getResult();
                // A result of "1" means the server accepted the bind. Both the cached flag and the
                // login key are set to "true", so onResume would show bound through either check.
                if (result.equals("1")){
                    if (name.equals("QQ")) {
                        sp.setValue("QQbinding","true");
                        sp.setValue("user_loginQQ","true");
                    }else if (name.equals("Wechat")){
                        sp.setValue("Weixinbinding","true");
                        sp.setValue("user_loginWX","true");
                    }else if (name.equals("SinaWeibo")){
                        sp.setValue("Weibobinding","true");
                        sp.setValue("user_loginWB","true");
                    }else if (name.equals("Facebook")){
                        sp.setValue("Facebookbinding","true");
                        sp.setValue("user_loginFB","true");
                    }
                    // The toast uses the application context, which stays valid after this
                    // activity finishes on the next line.
                    ToastUtils.LongToast(getApplicationContext(), getString(R.string.bindSuccess));
                    BindingActivity.this.finish();
                }else {
                    // Any result other than "1" shows the already-bound message and removes every
                    // platform authorization that is still valid, not only the one just tried. The
                    // next tap then goes through showUser again instead of the stored-session
                    // shortcut in authorize.
                    ToastUtils.LongToast(getApplicationContext(), getString(R.string.userhasalready));
                    if (qq.isValid()){
                        qq.removeAccount();
                    }
                    if (wechat.isValid()){
                        wechat.removeAccount();
                    }
                    if (weibo.isValid()){
                        weibo.removeAccount();
                    }
                    if (facebook.isValid()){
                        facebook.removeAccount();
                    }
                }
            }
        }

    }
    /**
     * Handles the unbindaccount reply for one account type, fixed when the dialog builds the
     * request.
     */
    public class UnbundlingJsonRecive implements CommonHandler.OnReciveLisenter {
        // The account type code of the unbind request this reply answers.
        private final String accountType;

        /**
         * The code must be one of "0" to "4" for onRecive to act; any other value leaves the
         * preferences untouched.
         */
        public UnbundlingJsonRecive(String accountType) {
            this.accountType = accountType;
        }

        @Override
        public void onRecive(Handler handler, Object obj) {
            JsonFInfo jinfo;
            if (obj instanceof JsonFInfo) {
                jinfo = (JsonFInfo) obj;
                String result = jinfo.getResult();
                // The raw result is logged before it is checked.
                LogUtil.e("asd","result:  "+result);
                // On success, the stored keys of the unbound account type are cleared to "" rather
                // than "false". onResume treats an empty login key together with a flag other than
                // "true" as unbound.
                if (result.equals("1")) {
                    // QQ code "2": clears both QQ keys, drops any stored QQ authorization so a
                    // later bind asks again, and resets the label before closing the screen.
                    if (accountType.equals("2")){
                        sp.setValue("user_loginQQ", "");
                        sp.setValue("QQbinding","");
                        if (qq.isValid()){
                            qq.removeAccount();
                        }
                        tvQQ.setText(getString(R.string.toBind));
                        // Finishing comes before the toast; because the toast is built on the
                        // application context, it still shows.
                        BindingActivity.this.finish();
                        ToastUtils.LongToast(getApplicationContext(),getString(R.string.unbindSuccess));
                    }else if (accountType.equals("1")){
                        sp.setValue("user_loginWX", "");
                        sp.setValue("Weixinbinding","");
                        if (wechat.isValid()){
                            wechat.removeAccount();
                        }
                        tvWechat.setText(getString(R.string.toBind));
                        BindingActivity.this.finish();
                        ToastUtils.LongToast(getApplicationContext(),getString(R.string.unbindSuccess));
                    }else if (accountType.equals("3")){
                        sp.setValue("user_loginWB", "");
                        sp.setValue("Weibobinding","");
                        if (weibo.isValid()){
                            weibo.removeAccount();
                        }
                        tvWeibo.setText(getString(R.string.toBind));
                        BindingActivity.this.finish();
                        ToastUtils.LongToast(getApplicationContext(),getString(R.string.unbindSuccess));
                    }else if (accountType.equals("4")){
                        sp.setValue("user_loginFB", "");
                        sp.setValue("Facebookbinding","");
                        if (facebook.isValid()){
                            facebook.removeAccount();
                        }
                        tvFacebook.setText(getString(R.string.toBind));
                        BindingActivity.this.finish();
                        ToastUtils.LongToast(getApplicationContext(),getString(R.string.unbindSuccess));
                    }else if (accountType.equals("0")){
                        sp.setValue("user_loginMB","");
                        tvMobile.setText(getString(R.string.toBind));
                        BindingActivity.this.finish();
                        ToastUtils.LongToast(getApplicationContext(),getString(R.string.unbindSuccess));
                    }
                }
            }
        }

    }
}
