/*
 * Lets the user pick a birth date on three wheels (year, month, day), saves it to the server, and
 * then saves it to local preferences. onCreate reads any stored birthday, builds the picker with
 * getDataPick and adds it to the layout. Each finished scroll resizes the day wheel through
 * initDay and getDay, and keeps the chosen date as zero-padded strings in the birthday_ fields.
 * The Save button checks the date and posts those strings. JsonAgeRecive then writes them to
 * preferences and closes the screen, but only when the server result is "1".
 */
package com.drarebex.bt.shutter.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.Utils.LogUtil;
import com.drarebex.bt.shutter.Utils.SPrefUtil;
import com.drarebex.bt.shutter.Utils.ToastUtils;
import com.drarebex.bt.shutter.Utils.ToolUtil;
import com.drarebex.bt.shutter.Utils.thread.JsonPostRunnable;
import com.drarebex.bt.shutter.Utils.thread.ThreadUtil;
import com.drarebex.bt.shutter.View.age.NumericWheelAdapter;
import com.drarebex.bt.shutter.View.age.OnWheelScrollListener;
import com.drarebex.bt.shutter.View.age.WheelView;
import com.drarebex.bt.shutter.model.CommonParamInfo;
import com.drarebex.bt.shutter.model.handle.CommonHandler;
import com.drarebex.bt.shutter.model.handle.JsonHandler;
import com.drarebex.bt.shutter.model.json.from.JsonFInfo;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *@Context TODO 修改用户年龄
 */
public class SetAgeActivity extends Activity implements View.OnClickListener{

	private Button btnReturn,btnSave; 
	private LinearLayout ll;
	private LayoutInflater inflater=null;
	/**
	 * These start as today's date in getDataPick and are replaced by the stored birthday when one
	 * exists. The order matters because the year wheel's range is built from today's year before
	 * that replacement.
	 */
	private int curYear,curMonth,curDate;
	/**
	 * These hold the date that Save sends, in the form kept by getNewDate, so month and day are
	 * always two digits, e.g. "1990", "05", "07".
	 */
	private String birthday_year,birthday_month,birthday_day;
	private WheelView year,month,day;
	private String srcYear,srcMonth,srcDay;
	/**
	 * This is read once, when the picker is built. Save's future-date checks compare against this
	 * moment, not the time of the click.
	 */
	private Calendar c;
	private SPrefUtil sp;
	private ArrayList<NameValuePair> pairList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setage);
		sp = SPrefUtil.getInstance(this);
		birthday_year   = sp.getValue("birthday_year" , "");
		birthday_month  = sp.getValue("birthday_month", "");
		birthday_day    = sp.getValue("birthday_day"  , "");
		
		ll = (LinearLayout) this.findViewById(R.id.ll);
		btnReturn = (Button) this.findViewById(R.id.btn_Return);
		btnReturn.setOnClickListener(this);
		srcYear =  getString(R.string.year);
		srcMonth = getString(R.string.month);
		srcDay =   getString(R.string.day);
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// getDataPick uses the inflater, the stored birthday strings and the label strings set
		// above, so it must run after them.
		ll.addView(getDataPick());
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_Return:
			finish();
			break;
		}
	}
	/**
	 * 时间选择器
	 */
	private View getDataPick() {
		c = Calendar.getInstance();
		curYear = c.get(Calendar.YEAR);
		curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
		curDate = c.get(Calendar.DATE);
		View datePickView = inflater.inflate(R.layout.birthday_datapick, null);
		btnSave = (Button) datePickView.findViewById(R.id.btn_Save);
		
		year = (WheelView) datePickView.findViewById(R.id.year);
		// Years run from 1900 to the current year, so a wheel index is the year minus 1900; for
		// example, 1990 is item 90. The month and day wheels likewise use the value minus 1.
		NumericWheelAdapter numericWheelAdapter1=new NumericWheelAdapter(1900, curYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel(srcYear);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		month = (WheelView) datePickView.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2=new NumericWheelAdapter(1, 12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel(srcMonth);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		day = (WheelView) datePickView.findViewById(R.id.day);
		// The day wheel is sized for today's year and month here, and again for a stored birthday
		// below; onScrollingFinished resizes it after each scroll.
		initDay(curYear,curMonth);
		day.setLabel(srcDay);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);
		
		// A stored birthday is used only when year and month are both present. The day string is
		// then parsed along with them.
		if(!birthday_year.isEmpty() && !birthday_month.isEmpty()){
			curYear = Integer.parseInt(birthday_year);
			curMonth = Integer.parseInt(birthday_month);
			curDate = Integer.parseInt(birthday_day);
			year.setCurrentItem(curYear - 1900);
			month.setCurrentItem(curMonth-1);
			// This resizes the day wheel for the stored month before the day is selected. For
			// example, a stored 29 February 2024 then has a 29th item to land on.
			initDay(curYear,curMonth);
			day.setCurrentItem(curDate - 1);
		}else{
			year.setCurrentItem(curYear-1900);
			month.setCurrentItem(curMonth-1);
			day.setCurrentItem(curDate-1);
			LogUtil.e("asd","curYear: "+curYear);
			LogUtil.e("asd","curMonth: "+curMonth);
			LogUtil.e("asd","curDate: "+curDate);
			// Keeps today as the default so Save has a complete date to send even if no wheel is
			// scrolled.
			birthday_year = curYear  + "";
			birthday_month = getNewDate(curMonth);
			birthday_day = getNewDate(curDate);
		}
		//确认按钮监听事件
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ToolUtil.isNetworkConnected(SetAgeActivity.this)) {

					ToastUtils.shortToast(SetAgeActivity.this, getString(R.string.connection));
				
				} else {
					// The three checks run in order. First, the date string built from the wheels,
					// unpadded (e.g. "1990-5-7"), must pass isValidDate. Next, a month after the
					// current one in the current year is refused. Last, a later day in the current
					// month is refused. With c at 2024-03-10, picking 2024-04-01 fails the second
					// check and 2024-03-11 fails the third.
					if (!ToolUtil.isValidDate(
							(year.getCurrentItem() + 1900) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1))) {
						Toast.makeText(SetAgeActivity.this, getString(R.string.birthdayTip), Toast.LENGTH_LONG).show();
						return;
					}
					if (year.getCurrentItem() + 1900 == c.get(Calendar.YEAR) && month.getCurrentItem() + 1 > (c.get(Calendar.MONTH) + 1)) {
						Toast.makeText(SetAgeActivity.this, getString(R.string.birthdayTip), Toast.LENGTH_LONG).show();
						return;
					}
					if (year.getCurrentItem() + 1900 == c.get(Calendar.YEAR) && month.getCurrentItem() + 1 == (c.get(Calendar.MONTH) + 1) && day.getCurrentItem() + 1 > c.get(Calendar.DAY_OF_MONTH)) {
						Toast.makeText(SetAgeActivity.this, getString(R.string.birthdayTip), Toast.LENGTH_LONG).show();
						return;
					}
					// The value sent comes from what onScrollingFinished or the default branch
					// last kept in the fields, not from the wheels directly. It is stored only
					// once the server confirms it (JsonAgeRecive). user_age is the three parts
					// joined, e.g. "1990" + "05" + "07" gives "19900507".

					BasicNameValuePair mBasicNameValuePairInterface = new BasicNameValuePair("cmdType", "updateUserinfo");
					BasicNameValuePair mBasicNameValuePairLoginname = new BasicNameValuePair("user_loginName", sp.getValue("user_loginName", ""));
					BasicNameValuePair mBasicNameValuePairUserkey = new BasicNameValuePair("user_key", sp.getValue("user_key", ""));
					BasicNameValuePair mBasicNameValuePairUpdateFeild = new BasicNameValuePair("updateFeild", "user_age");
					BasicNameValuePair mBasicNameValuePairValue = new BasicNameValuePair("updateValue", birthday_year + birthday_month + birthday_day);
					pairList = new ArrayList<NameValuePair>();
					pairList.add(mBasicNameValuePairInterface);
					pairList.add(mBasicNameValuePairLoginname);
					pairList.add(mBasicNameValuePairUserkey);
					pairList.add(mBasicNameValuePairUpdateFeild);
					pairList.add(mBasicNameValuePairValue);
					JsonHandler lJsonHandler = new JsonHandler(SetAgeActivity.this);
					lJsonHandler.setOnReciveLisenter(new JsonAgeRecive());
					ThreadUtil.executeThread(new JsonPostRunnable(SetAgeActivity.this, lJsonHandler, pairList, CommonParamInfo.ITON_REGISTER));
				}
			}
		});
		
		return datePickView;
	}
	
	
	/**
	 * 根据当前的年、月，动态改变日期表
	 */
	private void initDay(int year, int month) {
		// This replaces the day wheel's adapter with days 1 to getDay(year, month), each shown two
		// digits wide.
		day.setAdapter(new NumericWheelAdapter(1, getDay(year, month),"%02d"));
	}

	/**
	 * Returns the length of the month. The local variable day first holds 1 when the year is
	 * divisible by 4 and 0 otherwise, and only February reads it. For example, (2024, 2) gives 29,
	 * (2023, 2) gives 28, (x, 4) gives 30 and (x, 7) gives 31.
	 */
	private int getDay(int year, int month) {
		int day;
		if (year % 4 == 0)
			day = 1;
		else
			day = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			if (day == 1)
				day = 29;
			else
				day = 28;
			break;
		default:
			day = 30;
		}
		return day;
	}
	/**
	 * Pads values below 10 with one zero, so 5 gives "05" and 12 gives "12".
	 */
	private String getNewDate(int a){
		String newDate = "";
		if (a < 10) {
			newDate = "0" + a;
			LogUtil.e("asd","newDate: "+newDate);
		}else {
			newDate = String.valueOf(a);
		}
		return newDate;
	}
	/**
	 * 滑动前和滑动后的监听
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		// Runs when any of the three wheels stops. It resizes the day wheel for the chosen year
		// and month, then keeps the whole selected date for Save.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1900;
			int n_month = month.getCurrentItem() + 1;
			initDay(n_year,n_month);
			// The day index is read only after initDay has replaced the adapter for the new year
			// and month.
			int n_date = day.getCurrentItem() + 1;
			birthday_year = n_year + "";
			birthday_month = getNewDate(n_month);
			birthday_day = getNewDate(n_date);
		}
	};

	//获取保存年龄返回结果
	public class JsonAgeRecive implements CommonHandler.OnReciveLisenter{

		/**
		 * Only a JsonFInfo whose result is "1" counts as success. It then stores the three parts,
		 * plus their concatenation as user_age (e.g. "19900507"), and closes the screen. Any other
		 * result shows a failure toast and leaves preferences unchanged, and objects of other
		 * types are ignored.
		 */
		@Override
		public void onRecive(Handler handler, Object obj) {
			if(obj instanceof JsonFInfo){
				String rst = ((JsonFInfo)obj).getResult();
				if(rst.equals("1")){
					sp.setValue("birthday_year", birthday_year);
					sp.setValue("birthday_month", birthday_month);
					sp.setValue("birthday_day", birthday_day);
					sp.setValue("user_age", birthday_year+birthday_month+birthday_day);
					ToastUtils.LongToast(getApplicationContext(), getString(R.string.successfulmodification));
					finish();
				}else{
					ToastUtils.LongToast(getApplicationContext(), getString(R.string.modifyfailed)+ getString(R.string.connection));
				}
			}
		}
		
	}


}
