/*
 * Settings screen that shows the stored nickname, links to the about and account screens, and
 * keeps a checkbox in step with the OpenCamera preference that MainActivity checks at startup.
 * onCreate binds the views through initView before attaching listeners. onResume refreshes the
 * nickname each time the screen comes to the front, so a value changed while another screen was
 * open shows on return.
 */
package com.drarebex.bt.shutter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.ManagerActivity;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.activity.account.AccountInfoActivity;

import org.lasque.tusdk.impl.activity.TuFragmentActivity;

public class SettingsActivity extends TuFragmentActivity implements View.OnClickListener {

    private CheckBox  cbDirectlyOpenS,cbSave,cbExclusivePhoto;
    private ImageView image;
    private RelativeLayout reAbout,reLanding;
    private TextView tvNickname;
    private SPrefUtil sp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ManagerActivity.getManager().addActivity(this);  //存储Activity

        sp = SPrefUtil.getInstance(this);

        // initView must run before the listener calls and setOnChecked, because they use the views
        // it assigns.
        initView();
        reAbout.setOnClickListener(this);
        reLanding.setOnClickListener(this);
        image.setOnClickListener(this);

        setOnChecked();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored nickname is shown in either branch. With no nickname, visitors see the
        // visitorLogin text and other users see a blank label. isvisitor counts as "false" when it
        // was never written.
        if (sp.getValue("isvisitor","false").equals("true")){
            if (!TextUtils.isEmpty(sp.getValue("user_nickName", ""))) {
                tvNickname.setText(sp.getValue("user_nickName", ""));
            }else{
                tvNickname.setText(getString(R.string.visitorLogin));
            }

        }else{
            if (!TextUtils.isEmpty(sp.getValue("user_nickName", ""))) {
                tvNickname.setText(sp.getValue("user_nickName", ""));
            }else{
                tvNickname.setText("");
            }
        }

    }

    public void setOnChecked() {
        // The default "0" matches neither branch, so with no stored value the checkbox keeps its
        // layout state.
        if (sp.getValue("OpenCamera","0").equals("true")){
            cbDirectlyOpenS.setChecked(true);
        }else if (sp.getValue("OpenCamera","0").equals("false")){
            cbDirectlyOpenS.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so loading the saved state does
        // not write it back. Each later toggle stores "true" or "false", never "0".
        cbDirectlyOpenS.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //判断是否选中
                if (isChecked){
                    sp.setValue("OpenCamera","true");
                }else{
                    sp.setValue("OpenCamera","false");
                }
            }
        });
    }





    @Override
    public void initView(){
        cbDirectlyOpenS = (CheckBox) findViewById(R.id.cb_DirectlyOpenS);
        reAbout = (RelativeLayout)findViewById(R.id.rlAbout);
        image = (ImageView)findViewById(R.id.btn_SettingClose);
        reLanding = (RelativeLayout)findViewById(R.id.rl_landing);
        tvNickname = (TextView) findViewById(R.id.tv_Nickname);

    }


    @Override
    public void onClick(View v) {
        // Close finishes this screen; the other two cases start new screens on top of it.
        switch (v.getId()){
            case R.id.rlAbout:
                Intent inAbout = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(inAbout);
                break;
            case R.id.btn_SettingClose:
                finish();
                break;
            case R.id.rl_landing:
                Intent inIsLanding = new Intent(SettingsActivity.this, AccountInfoActivity.class);
                startActivity(inIsLanding);
                break;
        }
    }
}
