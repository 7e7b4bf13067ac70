/*
 * Collects a rental appointment's start time, duration and meeting address, then submits the order
 * and moves on to payment. Each choice is written into the shared RentOrderManager rentinfo as it
 * is made: the duration picker stores total hours and the time picker a seconds timestamp, while
 * the address row opens MapActivity and onResume shows rentinfo.adress again. Submitting first
 * checks that no label still shows its placeholder. If all are filled, a summary dialog's confirm
 * copies the label texts into rentinfo, posts NP_SubmitMakeRentOrder and, on state "200", saves
 * the returned oid and price before opening RentPayActivity. Otherwise a second dialog asks the
 * user to finish the form.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Order.SubmitMakeRentOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_SubmitMakeRentOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.MapActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPayActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.RentHistoryAdapter;
import com.dorralin.nnnight.Utils.AffirmOrderDialog;
import com.dorralin.nnnight.Utils.RentSQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRentInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so shared by every instance; index n holds the label for n + 1 hours.
     */
    private static final List<String> times = new ArrayList<String>();
    private ImageView back;
    private SQLiteDatabase db;
    private ListView listView;
    private RentSQLiteOpenHelper helper;
    private RelativeLayout mRl_appoint_duration, mRl_adress, mRl_appoint_info;
    private TextView mTv_appoint_duration, mTv_adress, mTv_start_time;
    private TextView title;
    private ImageView submit;
    private ArrayList<String> Adress = new ArrayList<String>();
    public String adress = "请选择公共场合";
    private LinearLayout mHistory_nohave;
    private RentHistoryAdapter mRentHistoryAdapter;
    /**
     * Runs during construction, before onCreate; holds "longitude,latitude" of the last known fix,
     * or "0".
     */
    private String lanlng = getLatlng();
    private boolean change = false;
    private boolean ishowhis = false;
    private TextView mTv_location_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rent_info);
        initData();
        initView();
    }

    private void initData() {
        // The static list outlives each activity, so without this clear every new instance would
        // append another full set of labels.
        times.clear();
        // Builds 119 labels for 1 to 119 hours: up to 24 as plain hours ("24小时"), above that as
        // days plus remainder, e.g. 48 gives "2天 0小时" and 119 gives "4天 23小时".
        for (int i = 1; i < 120; i++) {
            if (i <= 24) {
                times.add(i + "小时");
            } else if (24 < i) {
                times.add(i / 24 + "天 " + i % 24 + "小时");
            }
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);

        title = ((TextView) findViewById(R.id.tv_title));
        title.setText("预约详情");

        mTv_start_time = (TextView) findViewById(R.id.tv_start_time);
        mRl_appoint_info = (RelativeLayout) findViewById(R.id.rl_appoint_info);
        mRl_appoint_duration = (RelativeLayout) findViewById(R.id.rl_appoint_duration);
        mTv_appoint_duration = (TextView) findViewById(R.id.tv_appoint_duration);
        mRl_adress = (RelativeLayout) findViewById(R.id.rl_adress);
        mTv_adress = (TextView) findViewById(R.id.tv_adress);
        submit = (ImageView) findViewById(R.id.bt_submit);
        listView = (ListView) findViewById(R.id.search_history_lv);

        back.setOnClickListener(this);
        mRl_appoint_info.setOnClickListener(this);
        mRl_appoint_duration.setOnClickListener(this);
        mRl_adress.setOnClickListener(this);
        submit.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // rentinfo.adress must not be null. The grey placeholder set in the else branch is also
        // one of the texts screendialogShow checks, so an empty address blocks submission.
        if (RentOrderManager.getInstance().rentinfo.adress.length()>0){
            mTv_adress.setText(RentOrderManager.getInstance().rentinfo.adress);
            mTv_adress.setTextColor(Color.parseColor("#333333"));
        }else {
            mTv_adress.setText("选择预约地址");
            mTv_adress.setTextColor(Color.parseColor("#999999"));
        }



        // The combined "longitude,latitude" string computed at construction is what goes into the
        // latitude field.
        RentOrderManager.getInstance().rentinfo.latitude = lanlng;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_submit:
                screendialogShow();
                break;
            case R.id.rl_adress:
                startActivity(new Intent(OrderRentInfoActivity.this, MapActivity.class));
                break;
            case R.id.rl_appoint_duration:
                OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Whitespace is stripped, and the label is converted to total hours: "3天
                        // 5小时" becomes "3天5小时", splits into "3" and "5小时", and yields 3 * 24 + 5 =
                        // 77. A plain "12小时" stores "12".
                        String timesone = times.get(options1);
                        String replaceAll = timesone.replaceAll("\\s*", "");
                        mTv_appoint_duration.setText(replaceAll);
                        mTv_appoint_duration.setTextColor(Color.parseColor("#333333"));
                        if (replaceAll.contains("天")) {
                            String[] duration = replaceAll.split("天");
                            String day = duration[0];
                            String[] time = duration[1].split("小时");
                            int hour = Integer.parseInt(time[0]);
                            int i = Integer.parseInt(day) * 24 + hour;
                            RentOrderManager.getInstance().rentinfo.duration = i + "";
                        } else {
                            String[] time = replaceAll.split("小时");
                            RentOrderManager.getInstance().rentinfo.duration = time[0];
                        }
                        change = true;
                    }
                }).setSubmitText("完成")
                        .setCancelText("取消")
                        .setSubCalSize(18)
                        .setSubmitColor(0xffffffff)
                        .setCancelColor(0xffffffff)
                        .setTitleBgColor(0xffe1b971)
                        .setBgColor(0xffffffff)
                        .setTextColorCenter(0xffe1b971)
                        .build();

                // The picker's first-column index is the index into times used by the listener
                // above.
                pvNoLinkOptions.setPicker(times);
                pvNoLinkOptions.show();
                break;
            case R.id.rl_appoint_info:
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The date is formatted to "yyyy/MM/dd/HH/mm/ss" and parsed back to
                        // milliseconds. That pattern has whole-second resolution, so the last
                        // three digits are always zero, and dropping them yields seconds, e.g.
                        // "1500000000000" becomes "1500000000".
                        String s = getTime(date);
                        String time = dateToStamp(s);

                        String substring = time.substring(0, time.length() - 3);

                        RentOrderManager.getInstance().rentinfo.strat_time = substring;
                        mTv_start_time.setText(s);
                        mTv_start_time.setTextColor(Color.parseColor("#333333"));
                    }
                })
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setSubmitColor(0xffffffff)
                        .setCancelColor(0xffffffff)
                        .setContentSize(14)
                        .setTitleSize(18)
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTextColorCenter(0xffe1b971)
                        .setSubmitColor(0xffffffff)
                        .setCancelColor(0xffffffff)
                        .setTitleBgColor(0xffe1b971)
                        .setBgColor(0xffffffff)
                        .setLabel("年", "", "", "", "", "")
                        .isCenterLabel(false)
                        .build();
                // Opens on the current date and time; isCyclic lets each wheel wrap around.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;

        }
    }

    /**
     * Parses text in the same pattern getTime produces, in the default time zone, and returns
     * epoch milliseconds as a string, or null when the text does not match.
     */
    public static String dateToStamp(String s) {
        String res;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
            Date date = simpleDateFormat.parse(s);
            long ts = date.getTime();
            res = String.valueOf(ts);
            return res;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void screendialogShow() {
        // All three labels must differ from their placeholder texts before the summary dialog is
        // offered.
        if (!mTv_start_time.getText().toString().equals("选择时间")&&!mTv_appoint_duration.getText().toString().equals("选择时长")&&!mTv_adress.getText().toString().equals("选择预约地址")){
            // Mode 1 is the order summary; its confirm button is labelled "马上支付".
            final AffirmOrderDialog affirmOrderDialog = new AffirmOrderDialog(this,1);
            affirmOrderDialog.setYesOnclickListener("马上支付", new AffirmOrderDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // These overwrite the picker values: duration becomes the label text with
                    // "/小时" removed (e.g. "3天5小时" stays unchanged), and strat_time becomes the
                    // formatted date text instead of the seconds timestamp.
                    RentOrderManager.getInstance().rentinfo.duration= mTv_appoint_duration.getText().toString().replace("/小时","");
                    RentOrderManager.getInstance().rentinfo.strat_time = mTv_start_time.getText().toString();
                    RentOrderManager.getInstance().rentinfo.see_adress = mTv_adress.getText().toString();
                    // Built with no arguments, after the rentinfo fields above have been set.
                    new NP_SubmitMakeRentOrder().doHttp(new Callback<SubmitMakeRentOrderInfo>() {

                        @Override
                        public void onResponse(Call<SubmitMakeRentOrderInfo> call, Response<SubmitMakeRentOrderInfo> response) {
                            if (response.body() == null) {
                                return;
                            }
                            response.body().checkState();
                            SubmitMakeRentOrderInfo data = response.body();
                            // Only "200" acts: the order id and price are saved into rentinfo
                            // before RentPayActivity opens; other states and failures leave the
                            // user on this screen.
                            if (response.body().state.equals("200")) {
                                RentOrderManager.getInstance().rentinfo.ord_oid = data.data.oid;
                                RentOrderManager.getInstance().rentinfo.ord_price = data.data.price;
                                Intent intent = new Intent();
                                intent.setClass(OrderRentInfoActivity.this, RentPayActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Call<SubmitMakeRentOrderInfo> call, Throwable t) {

                        }
                    });
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // response.
                    affirmOrderDialog.dismiss();
                }
            });
            affirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
                //执行取消逻辑代码
                @Override
                public void onNoClick() {
                    affirmOrderDialog.dismiss();
                }
            });
            affirmOrderDialog.setText1(mTv_start_time.getText().toString());
            affirmOrderDialog.setText2(mTv_appoint_duration.getText().toString());
            affirmOrderDialog.setText3(mTv_adress.getText().toString());
            affirmOrderDialog.setCanceledOnTouchOutside(true);
            affirmOrderDialog.setCancelable(true);
            affirmOrderDialog.show();
        }else {
            // Mode 2 is the incomplete-form notice; both of its buttons just dismiss it.
            final AffirmOrderDialog mAffirmOrderDialog = new AffirmOrderDialog(this,2);
            mAffirmOrderDialog.setYesOnclickListener("", new AffirmOrderDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    mAffirmOrderDialog.dismiss();
                }
            });
            mAffirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
                //执行取消逻辑代码
                @Override
                public void onNoClick() {
                    mAffirmOrderDialog.dismiss();
                }
            });
            mAffirmOrderDialog.setText1("还有信息尚未填写");
            mAffirmOrderDialog.setText2("请您完善信息");
            mAffirmOrderDialog.setCanceledOnTouchOutside(true);
            mAffirmOrderDialog.setCancelable(true);
            mAffirmOrderDialog.show();
        }

    }

    @NonNull
    private String getLatlng() {
        String latlng = "0";
        AMapLocation mAMapLocation = LocationManager.getInstance().getLastLatlag();
        if (mAMapLocation != null) {
            if (mAMapLocation.getLatitude() != 0) {
                double latitude = mAMapLocation.getLatitude();
                double longitude = mAMapLocation.getLongitude();
                latlng = longitude + "," + latitude;
            }
        }
        return latlng;
    }

    public String getTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        String value = format.format(time);
        return value;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen is hidden; lanlng was fixed at construction,
        // so stopping them does not change it.
        LocationManager.getInstance().stopLocation();
    }


}
