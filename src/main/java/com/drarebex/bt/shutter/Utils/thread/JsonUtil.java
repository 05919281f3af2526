/*
 * Builds account requests as name-value pairs and runs each one on ThreadUtil's pool through a
 * JsonPostRunnable. The requests are login, third-party register, bind, unbind, registration check
 * and profile update, and all go to CommonParamInfo.ITON_REGISTER. Each request gets a new
 * JsonHandler whose listener is a new JsonRecive. Replies reach onRecive, which branches on the
 * reply's result and on the class of the constructor's activity. The request methods store type,
 * accountType and phoneNum in fields that onRecive reads only when the reply arrives. A second
 * request on one instance before the first reply therefore changes how that reply is handled.
 */
package com.drarebex.bt.shutter.Utils.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.drarebex.bt.shutter.Utils.LogUtil;
import com.drarebex.bt.shutter.Utils.ManagerActivity;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.activity.MainActivity;
import com.drarebex.bt.shutter.activity.account.BindingActivity;
import com.drarebex.bt.shutter.activity.account.MobileBindingActivity;
import com.drarebex.bt.shutter.activity.account.PhoneCodeBindingActivity;
import com.drarebex.bt.shutter.activity.logon.LogonActivity;
import com.drarebex.bt.shutter.activity.logon.QuickLogonActivity;
import com.drarebex.bt.shutter.activity.logon.VerCodeActivity;
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds one activity, its preference store and an optional handler. The activity shows the toasts,
 * starts the next screen and, by its class, picks the reply branch.
 */
public class JsonUtil {

    private static final String TAG = "jsonUtil";
    /**
     * Assigned a new list on every request rather than cleared, so a runnable already queued keeps
     * the pairs it was built with.
     */
    private ArrayList<NameValuePair> pairList;
    /**
     * Preference store that login replies fill. unbindAccount, bindAccount and updateUserInfo read
     * user_loginName and user_key back from it, and get empty strings if nothing was stored.
     */
    private SPrefUtil sp;
    private Activity activity;
    /**
     * Message what codes sent to mHandler from the BindingActivity branch. 10000 to 10004 report a
     * bind and 10005 to 10009 an unbind, each in the order mobile, WeChat, QQ, Weibo, Facebook.
     */
    public static final int RESPONSE_SUCCESS_UNBOUNDWECHAT = 10006;
    public static final int RESPONSE_SUCCESS_UNBOUNDQQ = 10007;
    public static final int RESPONSE_SUCCESS_UNBOUNDWEIBO = 10008;
    public static final int RESPONSE_SUCCESS_UNBOUNDFACEBOOK = 10009;
    public static final int RESPONSE_SUCCESS_UNBOUNDMOBILE = 10005;
    public static final int RESPONSE_SUCCESS_BOUNDWECHAT = 10001;
    public static final int RESPONSE_SUCCESS_BOUNDQQ = 10002;
    public static final int RESPONSE_SUCCESS_BOUNDWEIBO = 10003;
    public static final int RESPONSE_SUCCESS_BOUNDFACEBOOK = 10004;
    public static final int RESPONSE_SUCCESS_BOUNDMOBILE = 10000;
    /**
     * Target for the codes above; set only by the two-argument constructor.
     */
    private Handler mHandler;
    /**
     * accountType, phoneNum and type keep the last request's arguments until its reply is handled.
     * type is compared with userLogin, bindAccount and unbindAccount, and accountType with the
     * strings 0 to 4.
     */
    private String accountType;
    private String phoneNum;
    private String loginName;
    private String type;

    /**
     * Leaves mHandler null. Message.sendToTarget throws on a null target, so a BindingActivity
     * success reply needs the two-argument constructor.
     */
    public JsonUtil(Activity activity) {
        this.activity = activity;
        sp = SPrefUtil.getInstance(activity);
    }

    /**
     * Use this form when replies must reach the screen as message codes, as BindingActivity bind
     * and unbind replies do.
     */
    public JsonUtil(Activity activity, Handler mHandler) {
        this.activity = activity;
        this.mHandler = mHandler;
        sp = SPrefUtil.getInstance(activity);
    }

    /**
     * A result of "1" is acted on by the owning activity's class; any other value takes the failure
     * branch of that class, or the request-failed toast for a class not listed there. getResult()
     * must not be null, or the equals call throws. Activities are matched with getClass() ==, so a
     * subclass of a listed activity matches no branch.
     */
    public class JsonRecive implements CommonHandler.OnReciveLisenter {

        /**
         * Anything that is not a JsonFInfo is ignored, with no log, toast or navigation.
         */
        @Override
        public void onRecive(Handler handler, Object obj) {
            if (obj instanceof JsonFInfo) {
                JsonFInfo resultInfo = (JsonFInfo) obj;
                String result = resultInfo.getResult();
                LogUtil.e("asd", "result:  " + result);
                if (result.equals("1")) {
                    // Password login sets isLogin, resets thirdBing and copies eleven profile
                    // fields into preferences. It then opens MainActivity and finishes this
                    // screen.
                    if (activity.getClass() == LogonActivity.class) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        sp.setValue("isLogin", "true");
                        sp.setValue("thirdBing", "false");
                        String user_loginName = resultInfo.getUser_loginName();
                        String user_nickName = resultInfo.getUser_nickName();
                        String user_sex = resultInfo.getUser_sex();
                        String user_age = resultInfo.getUser_age();
                        String user_email = resultInfo.getUser_email();
                        String user_phone = resultInfo.getUser_phone();
                        String user_type = resultInfo.getUser_type();
                        String user_key = resultInfo.getUser_key();
                        String user_loginQQ = resultInfo.getUser_loginQQ();
                        String user_loginWX = resultInfo.getUser_loginWX();
                        String user_loginWB = resultInfo.getUser_loginWB();
                        sp.setValue("user_loginName", user_loginName);
                        sp.setValue("user_nickName", user_nickName);
                        sp.setValue("user_sex", user_sex);
                        sp.setValue("user_age", user_age);
                        sp.setValue("user_email", user_email);
                        sp.setValue("user_phone", user_phone);
                        sp.setValue("user_type", user_type);
                        sp.setValue("user_key", user_key);
                        sp.setValue("user_loginQQ", user_loginQQ);
                        sp.setValue("user_loginWX", user_loginWX);
                        sp.setValue("user_loginWB", user_loginWB);
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (activity.getClass() == QuickLogonActivity.class) {
                        // Quick login stores the same eleven profile fields as password login but
                        // leaves thirdBing as it was.
                        LogUtil.e("asd", "result:   QuickLogonActivity ------login success");
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        sp.setValue("isLogin", "true");
                        String user_loginName = resultInfo.getUser_loginName();
                        String user_nickName = resultInfo.getUser_nickName();
                        String user_sex = resultInfo.getUser_sex();
                        String user_age = resultInfo.getUser_age();
                        String user_email = resultInfo.getUser_email();
                        String user_phone = resultInfo.getUser_phone();
                        String user_type = resultInfo.getUser_type();
                        String user_key = resultInfo.getUser_key();
                        String user_loginQQ = resultInfo.getUser_loginQQ();
                        String user_loginWX = resultInfo.getUser_loginWX();
                        String user_loginWB = resultInfo.getUser_loginWB();
                        sp.setValue("user_loginName", user_loginName);
                        sp.setValue("user_nickName", user_nickName);
                        sp.setValue("user_sex", user_sex);
                        sp.setValue("user_age", user_age);
                        sp.setValue("user_email", user_email);
                        sp.setValue("user_phone", user_phone);
                        sp.setValue("user_type", user_type);
                        sp.setValue("user_key", user_key);
                        sp.setValue("user_loginQQ", user_loginQQ);
                        sp.setValue("user_loginWX", user_loginWX);
                        sp.setValue("user_loginWB", user_loginWB);
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        // Also asks ManagerActivity to finish LogonActivity before this screen
                        // finishes itself.
                        ManagerActivity.getManager().finishActivity(LogonActivity.class);
                        activity.finish();
                    } else if (activity.getClass() == MobileBindingActivity.class) {
                        // On this screen a result of 1 means the name already exists, as the toast
                        // says. Nothing is stored and the screen stays open.
                        LogUtil.e("asd", "该用户已存在");
                        Toast.makeText(activity, "该用户已存在", Toast.LENGTH_LONG).show();
                    } else if (activity.getClass() == VerCodeActivity.class || activity.getClass() == PhoneCodeBindingActivity.class) {
                        // type must be non-null here, or equals throws. userLogin and bindAccount
                        // set it; isregisted, updateUserInfo and thridLogin do not. A value other
                        // than the two tested does nothing.
                        if (type.equals("userLogin")) {
                            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                            sp.setValue("isLogin", "true");
                            String user_loginName = resultInfo.getUser_loginName();
                            String user_nickName = resultInfo.getUser_nickName();
                            String user_sex = resultInfo.getUser_sex();
                            String user_age = resultInfo.getUser_age();
                            String user_email = resultInfo.getUser_email();
                            String user_phone = resultInfo.getUser_phone();
                            String user_type = resultInfo.getUser_type();
                            String user_key = resultInfo.getUser_key();
                            String user_loginQQ = resultInfo.getUser_loginQQ();
                            String user_loginWX = resultInfo.getUser_loginWX();
                            String user_loginWB = resultInfo.getUser_loginWB();
                            sp.setValue("user_loginName", user_loginName);
                            sp.setValue("user_nickName", user_nickName);
                            sp.setValue("user_sex", user_sex);
                            sp.setValue("user_age", user_age);
                            sp.setValue("user_email", user_email);
                            sp.setValue("user_phone", user_phone);
                            sp.setValue("user_type", user_type);
                            sp.setValue("user_key", user_key);
                            sp.setValue("user_loginQQ", user_loginQQ);
                            sp.setValue("user_loginWX", user_loginWX);
                            sp.setValue("user_loginWB", user_loginWB);
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else if (type.equals("bindAccount")) {
                            // Writes the number kept by bindAccount as user_phone; the reply's own
                            // fields are not read for it. Then the screen closes.
                            LogUtil.e("asd", "手机号码绑定成功");
                            LogUtil.e("asd", "phoneNum: " + phoneNum);
                            sp.setValue("user_phone", phoneNum);
                            activity.finish();
                        }
                    } else if (activity.getClass() == BindingActivity.class) {
                        // Maps accountType to a code for mHandler. For example, unbindAccount("2",
                        // "unbindAccount") with result 1 shows the toast and sends 10007.
                        // accountType must be non-null, so the request must come from
                        // unbindAccount or bindAccount.
                        if (type.equals("unbindAccount")) {
                            Toast.makeText(activity, "解绑成功", Toast.LENGTH_LONG).show();
                            if (accountType.equals("1")) {//微信
                                Message.obtain(mHandler, RESPONSE_SUCCESS_UNBOUNDWECHAT).sendToTarget();
                            } else if (accountType.equals("2")) {//qq
                                Message.obtain(mHandler, RESPONSE_SUCCESS_UNBOUNDQQ).sendToTarget();
                            } else if (accountType.equals("3")) {//微博
                                Message.obtain(mHandler, RESPONSE_SUCCESS_UNBOUNDWEIBO).sendToTarget();
                            } else if (accountType.equals("4")) {//facebook
                                Message.obtain(mHandler, RESPONSE_SUCCESS_UNBOUNDFACEBOOK).sendToTarget();
                            } else if(accountType.equals("0")){
                                Message.obtain(mHandler, RESPONSE_SUCCESS_UNBOUNDMOBILE).sendToTarget();
                            }
                        }else if (type.equals("bindAccount")) {
                            // Bind success has no branch for accountType 0, so a mobile bind here
                            // shows the toast and sends no code.
                            Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show();
                            LogUtil.e("asd","accountType:"+accountType);
                            if (accountType.equals("1")) {//微信
                                Message.obtain(mHandler, RESPONSE_SUCCESS_BOUNDWECHAT).sendToTarget();
                            } else if (accountType.equals("2")) {//qq
                                Message.obtain(mHandler, RESPONSE_SUCCESS_BOUNDQQ).sendToTarget();
                            } else if (accountType.equals("3")) {//微博
                                Message.obtain(mHandler, RESPONSE_SUCCESS_BOUNDWEIBO).sendToTarget();
                            } else if (accountType.equals("4")) {//facebook
                                Message.obtain(mHandler, RESPONSE_SUCCESS_BOUNDFACEBOOK).sendToTarget();
                            }
                        }
                    }
                } else if (activity.getClass() == MobileBindingActivity.class) {
                    // Not 1 on this screen means the name is not registered; only a log line is
                    // written, with no toast.
                    LogUtil.e("asd", "该用户不存在,跳转至验证短信页面");
                } else if (activity.getClass() == PhoneCodeBindingActivity.class) {
                    // Failures on this screen only log. A VerCodeActivity failure matches no
                    // branch here and falls to the generic toast below.
                    if (type.equals("bindAccount")) {
                        LogUtil.e("asd", "绑定失败");
                    } else if (type.equals("userLogin")) {
                        LogUtil.e("asd", "登录失败");
                    }
                } else if (activity.getClass() == BindingActivity.class) {
                    // Both bind and unbind failures end here with the same bind-failed toast.
                    LogUtil.e("asd", "绑定失败");
                    Toast.makeText(activity, "绑定失败", Toast.LENGTH_LONG).show();
                } else {
                    // Any other activity lands here, including LogonActivity, QuickLogonActivity
                    // and VerCodeActivity. It logs the result value and shows the request-failed
                    // toast.
                    LogUtil.e("asd", "result:  " + result + "   ------接口请求失败");
                    Toast.makeText(activity, "接口请求失败", Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    ;

    /**
     * active is the account-type code, sent as user_accountType and kept for the reply. content is
     * kept as type; the BindingActivity branch acts only when it equals unbindAccount. Credentials
     * come from preferences, so empty strings are sent if no login stored them.
     */
    public void unbindAccount(String active, String content) {
        this.accountType = active;
        this.type = content;
        String cmdTye = "unbindaccount";
        BasicNameValuePair cmdType = new BasicNameValuePair("cmdType", cmdTye);
        BasicNameValuePair user_loginName = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
        BasicNameValuePair user_key = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
        BasicNameValuePair user_accountType = new BasicNameValuePair("user_accountType", active);
        pairList = new ArrayList<>();
        pairList.add(cmdType);
        pairList.add(user_loginName);
        pairList.add(user_key);
        pairList.add(user_accountType);
        // A new handler and listener per request keep replies apart, but every listener still
        // reads this instance's shared fields.
        JsonHandler handler = new JsonHandler(activity);
        handler.setOnReciveLisenter(new JsonRecive());
        // Returns without waiting; the reply arrives later through JsonRecive.
        ThreadUtil.executeThread(new JsonPostRunnable(activity, handler, pairList, CommonParamInfo.ITON_REGISTER));
    }

    /**
     * Sets neither type nor accountType. On MobileBindingActivity its reply only chooses between
     * the already-exists toast and the not-registered log.
     */
    public void isregisted(String user_type, String loginName) {
        this.loginName = loginName;
        String cmdType = "isregisted";
        BasicNameValuePair cmd = new BasicNameValuePair("cmdType", cmdType);
        BasicNameValuePair userType = new BasicNameValuePair("user_type", user_type);
        BasicNameValuePair loginNameBNVP = new BasicNameValuePair("user_loginName", loginName);
        pairList = new ArrayList<>();
        pairList.add(cmd);
        pairList.add(userType);
        pairList.add(loginNameBNVP);
        JsonHandler handler = new JsonHandler(activity);
        handler.setOnReciveLisenter(new JsonRecive());
        ThreadUtil.executeThread(new JsonPostRunnable(activity, handler, pairList, CommonParamInfo.ITON_REGISTER));
    }

    /**
     * phoneNum goes out as user_loginAccount. It is also kept so the VerCodeActivity or
     * PhoneCodeBindingActivity success branch can store it as user_phone. accountType and type
     * steer the reply as in unbindAccount.
     */
    public void bindAccount(String phoneNum, String accountType, String type) {
        this.phoneNum = phoneNum;
        this.accountType = accountType;
        this.type = type;
        String user_loginName = sp.getValue("user_loginName", "");
        String user_key = sp.getValue("user_key", "");
        String cmdTye = "bindaccount";
        BasicNameValuePair cmd = new BasicNameValuePair("cmdType", cmdTye);
        BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", user_loginName);
        BasicNameValuePair key = new BasicNameValuePair("user_key", user_key);
        BasicNameValuePair bindPhone = new BasicNameValuePair("user_loginAccount", phoneNum);
        BasicNameValuePair bindType = new BasicNameValuePair("user_accountType", accountType);
        pairList = new ArrayList<>();
        pairList.add(cmd);
        pairList.add(loginName);
        pairList.add(key);
        pairList.add(bindPhone);
        pairList.add(bindType);
        // Runs a message loop on the calling thread so the handler can receive the response
        Looper.prepare();
        JsonHandler handler = new JsonHandler(activity);
        handler.setOnReciveLisenter(new JsonRecive());
        ThreadUtil.executeThread(new JsonPostRunnable(activity, handler, pairList, CommonParamInfo.ITON_REGISTER));
        // The call blocks here while messages are processed. It returns once the handler has the
        // reply and quits this thread's looper.
        Looper.loop();
    }

    /**
     * Sends one field change. The credential keys here are loginName and userKey, not the
     * user_-prefixed names of the other commands. Neither type nor the stored preference copy of
     * the field is changed.
     */
    public void updateUserInfo(String feild, String value) {
        String cmdType = "UpdateUserInfo";
        BasicNameValuePair cmd = new BasicNameValuePair("cmdType", cmdType);
        BasicNameValuePair loginName = new BasicNameValuePair("loginName", sp.getValue("user_loginName", ""));
        BasicNameValuePair userKey = new BasicNameValuePair("userKey", sp.getValue("user_key", ""));
        BasicNameValuePair updateFeild = new BasicNameValuePair("updateFeild", feild);
        BasicNameValuePair updateValue = new BasicNameValuePair("updateValue", value);
        pairList = new ArrayList<>();
        pairList.add(cmd);
        pairList.add(loginName);
        pairList.add(userKey);
        pairList.add(updateFeild);
        pairList.add(updateValue);
        JsonHandler handler = new JsonHandler(activity);
        handler.setOnReciveLisenter(new JsonRecive());
        ThreadUtil.executeThread(new JsonPostRunnable(activity, handler, pairList, CommonParamInfo.ITON_REGISTER));
    }

    /**
     * Registers or logs in a third-party account.
     */
    public void thridLogin(String loginNameStr, String nickNameStr, String sexStr, String userType) {
        // Same cmdType and the same eighteen pairs as userLogin, but with nickname and sex filled
        // in. Every other profile field goes out empty.
        String cmdType = "thridregister";
        BasicNameValuePair cmd = new BasicNameValuePair("cmdType", cmdType);
        BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", loginNameStr);
        BasicNameValuePair nickName = new BasicNameValuePair("user_nickName", nickNameStr);
        BasicNameValuePair sex = new BasicNameValuePair("user_sex", sexStr);
        BasicNameValuePair age = new BasicNameValuePair("user_age", "");
        BasicNameValuePair email = new BasicNameValuePair("user_email", "");
        BasicNameValuePair phone = new BasicNameValuePair("user_phone", "");
        BasicNameValuePair key = new BasicNameValuePair("user_key", "");
        BasicNameValuePair type = new BasicNameValuePair("user_type", userType);
        BasicNameValuePair registerDate = new BasicNameValuePair("user_registerDate", "");
        BasicNameValuePair app = new BasicNameValuePair("user_app", "");
        BasicNameValuePair money = new BasicNameValuePair("user_money", "");
        BasicNameValuePair loginMB = new BasicNameValuePair("user_loginMB", "");
        BasicNameValuePair loginQQ = new BasicNameValuePair("user_loginQQ", "");
        BasicNameValuePair loginWX = new BasicNameValuePair("user_loginWX", "");
        BasicNameValuePair loginWB = new BasicNameValuePair("user_loginWB", "");
        BasicNameValuePair loginFB = new BasicNameValuePair("user_loginFB", "");
        BasicNameValuePair loginGT = new BasicNameValuePair("user_loginGT", "");
        pairList = new ArrayList<>();
        pairList.add(cmd);
        pairList.add(loginName);
        pairList.add(nickName);
        pairList.add(sex);
        pairList.add(age);
        pairList.add(email);
        pairList.add(phone);
        pairList.add(key);
        pairList.add(type);
        pairList.add(registerDate);
        pairList.add(app);
        pairList.add(money);
        pairList.add(loginMB);
        pairList.add(loginQQ);
        pairList.add(loginWX);
        pairList.add(loginWB);
        pairList.add(loginFB);
        pairList.add(loginGT);
        // Blocks like bindAccount and has the same thread rule. type is not set, so replies on
        // VerCodeActivity, PhoneCodeBindingActivity or BindingActivity read whatever an earlier
        // call left.
        Looper.prepare();
        JsonHandler handler = new JsonHandler(activity);
        handler.setOnReciveLisenter(new JsonRecive());
        ThreadUtil.executeThread(new JsonPostRunnable(activity, handler, pairList, CommonParamInfo.ITON_REGISTER));
        Looper.loop();
    }

    /**
     * str is the login name and type goes out as user_type. content is kept in the field type; on
     * VerCodeActivity or PhoneCodeBindingActivity only the value userLogin leads to the profile
     * copy and MainActivity. Unlike thridLogin this does not block.
     */
    public void userLogin(String str, String type, String content) {
        this.type = content;
        String cmdType = "thridregister";
        BasicNameValuePair cmd = new BasicNameValuePair("cmdType", cmdType);
        BasicNameValuePair loginName = new BasicNameValuePair("user_loginName", str);
        BasicNameValuePair nickName = new BasicNameValuePair("user_nickName", "");
        BasicNameValuePair sex = new BasicNameValuePair("user_sex", "");
        BasicNameValuePair age = new BasicNameValuePair("user_age", "");
        BasicNameValuePair email = new BasicNameValuePair("user_email", "");
        BasicNameValuePair phone = new BasicNameValuePair("user_phone", "");
        BasicNameValuePair key = new BasicNameValuePair("user_key", "");
        BasicNameValuePair userType = new BasicNameValuePair("user_type", type);
        BasicNameValuePair registerDate = new BasicNameValuePair("user_registerDate", "");
        BasicNameValuePair app = new BasicNameValuePair("user_app", "");
        BasicNameValuePair money = new BasicNameValuePair("user_money", "");
        BasicNameValuePair loginMB = new BasicNameValuePair("user_loginMB", "");
        BasicNameValuePair loginQQ = new BasicNameValuePair("user_loginQQ", "");
        BasicNameValuePair loginWX = new BasicNameValuePair("user_loginWX", "");
        BasicNameValuePair loginWB = new BasicNameValuePair("user_loginWB", "");
        BasicNameValuePair loginFB = new BasicNameValuePair("user_loginFB", "");
        BasicNameValuePair loginGT = new BasicNameValuePair("user_loginGT", "");
        pairList = new ArrayList<>();
        pairList.add(cmd);
        pairList.add(loginName);
        pairList.add(nickName);
        pairList.add(sex);
        pairList.add(age);
        pairList.add(email);
        pairList.add(phone);
        pairList.add(key);
        pairList.add(userType);
        pairList.add(registerDate);
        pairList.add(app);
        pairList.add(money);
        pairList.add(loginMB);
        pairList.add(loginQQ);
        pairList.add(loginWX);
        pairList.add(loginWB);
        pairList.add(loginFB);
        pairList.add(loginGT);
        JsonHandler handler = new JsonHandler(activity);
        handler.setOnReciveLisenter(new JsonRecive());
        ThreadUtil.executeThread(new JsonPostRunnable(activity, handler, pairList, CommonParamInfo.ITON_REGISTER));
    }
}
