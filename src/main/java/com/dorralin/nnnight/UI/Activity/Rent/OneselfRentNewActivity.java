/*
 * Runs a form for publishing a rent-out offer: the user enters a title, details and an hourly
 * price, then picks a meeting time, a duration, an availability option, tags and photos before
 * submitting. The duration picker and the price field keep str1 and str2 current, and whichever
 * arrives second calls countTtotal, which updates totalHour and total. Photo picking and preview
 * both return through onActivityResult into handleCommentPicList, which rewrites the imageUrls
 * list that the grid adapter also holds. On submit, screendialogShow either reports missing fields
 * or shows a confirmation whose yes button builds an NP_OneselfRentOrder and sends it with the
 * onPublished callback. The meet time and the shown address pass through the shared
 * RentOrderManager singleton rather than fields of this activity.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Rent.NP_OneselfRentOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentInfoActivity;
import com.dorralin.nnnight.UI.Activity.Other.MapActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedMageActivity;
import com.dorralin.nnnight.UI.Adapter.Other.GridViewAdapter;
import com.dorralin.nnnight.Utils.AffirmOrderDialog;
import com.dorralin.nnnight.Utils.CleanCacheManager;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.KeyBoardManager;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick dispatches by view id for every row and button that initview registers with
 * this listener.
 */
public class OneselfRentNewActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView back;
    private TextView mTv_calendar,mTv_duration,mTv_total,mTv_tag,mTv_meet_time;
    private EditText mEt_content,mEt_details,mEt_price;
    private RelativeLayout mRl_tag,mRl_calendar,mRl_meet_time,mRl_duration,mRl_picture;
    private ImageView mIv_choose_goods_pic;
    private HorizontalScrollView hsv_comment_imgs;
    private ImageView mIv_about_top,mIv_about_bottom,mBt_submit;
    private RelativeLayout mRl_adress;
    private TextView mTv_adress,mTv_location_city;
    /**
     * Cap on photos: each selector launch asks for only MAX_PIC minus the current count, e.g. with
     * 2 already chosen it allows 4 more.
     */
    private final int MAX_PIC = 6;
    /**
     * Request code for the image selector; RESULTO_CODE_LARGE_IMAGE has the same value 1, but
     * onActivityResult compares that one against the result code, not the request code.
     */
    private final int REQUESTO_CODE_PICTURE = 1;
    public static ArrayList<String> tabs=new ArrayList<String>();
    /**
     * Static, so it outlives any one instance; initData clears it before refilling so that
     * reopening the screen does not duplicate entries.
     */
    private static final List<String> times = new ArrayList<>();
    private ArrayList<String> calendars = new ArrayList<String>();
    /**
     * Local file paths of the chosen photos; this same list object is given to the grid adapter,
     * and handleCommentPicList replaces its contents in place rather than reassigning it.
     */
    private List<String> imageUrls = new ArrayList<>();
    public static final String KEYO_CURRENT_INDEX = "ocurrentIndex";
    public static final String KEYO_IMAGE_LIST = "oimageList";
    private GridViewAdapter gvAdapter;
    private GridView gv;
    private final int RESULTO_CODE_LARGE_IMAGE = 1;
    public String adress = "请选择公共场合";
    /**
     * Starts true and flips on each tap of either option image; when true, the top image shows
     * select_1. It is sent as the last argument of the order.
     */
    private boolean isOTO = true;
    /**
     * Holds "longitude,latitude" from getLatlng, or "0" when there is no usable fix.
     */
    private String latlng = "";
    /**
     * Both are last set by countTtotal and read by the confirmation dialog and the order; they
     * stay 0 until a duration and a price have both been given.
     */
    private int total =0;
    private int totalHour = 0;
    /**
     * str1 holds the chosen duration label and str2 the trimmed price text; countTtotal needs both
     * non-empty.
     */
    private String str1,str2;
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneself_rent_new);
        // initData must come first: it fills the picker lists and obtains the input manager that
        // dispatchTouchEvent uses.
        initData();
        initview();
        // getLatlng also writes the city TextView, so it must run after initview has looked the
        // views up.
        latlng = getLatlng();

        // Runtime permission checks exist only from API 23; request code 1000 is matched again in
        // onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT>=23){
            int result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(result != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (permissions.length > 0 && grantResults.length > 0) {
                // Only the first entry is examined because only one permission is requested; a
                // mismatch or a denial both lead to the warning.
                if (!permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // When the system would no longer show a rationale after a denial, an
                    // explanatory dialog is shown; otherwise a long toast suffices.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        // Both buttons only dismiss; nothing asks for the permission again.
                        new AlertDialog.Builder(this).setMessage("获取外置SD卡权限失败，可能会导致首页图片无法显示！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        Toast.makeText(this,"可能导致图片无法显示",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void initData() {
        calendars.clear();
        calendars.add("随时");
        calendars.add("节假日/双休日");
        calendars.add("工作日");
        times.clear();
        // Builds 119 duration labels for 1 to 119 hours: up to 24 they show hours only, and beyond
        // that days plus remaining hours, e.g. i = 30 gives 1天6小时 and i = 48 gives 2天0小时. Picker
        // index n therefore means n + 1 hours, which countTtotal recovers by parsing the label.
        for(int i = 1 ; i < 120 ; i++){
            if(i<=24){
                times.add(i + "小时");
            } else if (24<i){
                times.add(i/24 + "天"+i%24+"小时");
            }
        }
        // Kept in a field so that dispatchTouchEvent can hide the soft keyboard without looking
        // the service up on each touch.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//输入管理
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return to the foreground, so the address row shows whatever the
        // shared rentinfo holds at that moment.
        mTv_adress.setText(RentOrderManager.getInstance().rentinfo.adress);
    }
    @Override
    public void onBackPressed() {
        // The cache is cleaned only for the system back key; the title-bar back arrow calls
        // finish() directly and skips this.
        super.onBackPressed();
        CleanCacheManager.cleanExternalCache(this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when KeyBoardManager decides the touch is outside the
        // focused input; the event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View viewA = getCurrentFocus();
            if (KeyBoardManager.isShouldHideInput(viewA, ev)) {
                if (manager != null) {
                    manager.hideSoftInputFromWindow(viewA.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private void initview() {
        back=(ImageView)findViewById(R.id.iv_back);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("找人服务");
        mEt_content=(EditText)findViewById(R.id.et_content);
        mEt_price=(EditText)findViewById(R.id.et_price);
        mEt_details=(EditText)findViewById(R.id.et_details);
        mRl_tag=(RelativeLayout)findViewById(R.id.rl_tag);
        mTv_tag=(TextView)findViewById(R.id.tv_tag);
        mRl_calendar=(RelativeLayout)findViewById(R.id.rl_calendar);
        mTv_calendar=(TextView)findViewById(R.id.tv_calendar);
        mRl_meet_time=(RelativeLayout)findViewById(R.id.rl_meet_time);
        mTv_meet_time=(TextView)findViewById(R.id.tv_meet_time);
        mRl_duration=(RelativeLayout)findViewById(R.id.rl_duration);
        mTv_duration=(TextView)findViewById(R.id.tv_duration);
        mTv_total=(TextView)findViewById(R.id.tv_total);
        mIv_choose_goods_pic=(ImageView)findViewById(R.id.iv_choose_goods_pic);
        hsv_comment_imgs=(HorizontalScrollView)findViewById(R.id.hsv_comment_imgs);
        mIv_about_top=(ImageView)findViewById(R.id.iv_about_top);
        mIv_about_bottom=(ImageView)findViewById(R.id.iv_about_bottom);
        mRl_adress=(RelativeLayout)findViewById(R.id.rl_adress);
        mTv_location_city=(TextView)findViewById(R.id.tv_location_city);
        mTv_adress=(TextView)findViewById(R.id.tv_adress);
        mBt_submit=(ImageView)findViewById(R.id.bt_submit);
        mRl_picture=(RelativeLayout)findViewById(R.id.rl_title_7);
        gv = (GridView) findViewById(R.id.noScrollgridview);
        // Grid cells up to getDataSize() - 1 are photos; a click on the cell at index
        // getDataSize(), one past the last photo, opens the selector.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(position == getDataSize()){
                    //最后一个点击弹出图片选择框
                    MultiImageSelector.create().count(MAX_PIC - imageUrls.size()).start(OneselfRentNewActivity.this, REQUESTO_CODE_PICTURE);
                }else {
                    CommentLargeImageActivity.select = "2";
                    Intent intent = new Intent(OneselfRentNewActivity.this, CommentLargeImageActivity.class);
                    intent.putExtra(KEYO_CURRENT_INDEX, position);
                    // The cast holds because imageUrls is created as an ArrayList and is never
                    // reassigned.
                    intent.putStringArrayListExtra(KEYO_IMAGE_LIST, (ArrayList<String>) imageUrls);
                    // onActivityResult expects the preview to come back with result code
                    // RESULTO_CODE_LARGE_IMAGE and the edited list under KEYO_IMAGE_LIST.
                    startActivityForResult(intent, RESULTO_CODE_LARGE_IMAGE);
                }
            }
        });
        // The adapter gets the same list instance, so later in-place edits to imageUrls followed
        // by setList keep the grid and the field in step.
        gvAdapter = new GridViewAdapter(this,imageUrls,true);
        gv.setAdapter(gvAdapter);
        gvAdapter.setList(imageUrls);
        back.setOnClickListener(this);
        mRl_tag.setOnClickListener(this);
        mRl_calendar.setOnClickListener(this);
        mRl_duration.setOnClickListener(this);
        mIv_choose_goods_pic.setOnClickListener(this);
        mIv_about_top.setOnClickListener(this);
        mIv_about_bottom.setOnClickListener(this);
        mRl_adress.setOnClickListener(this);
        mBt_submit.setOnClickListener(this);
        mRl_meet_time.setOnClickListener(this);
        mEt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Price text is recorded on every edit, so a later duration pick can use it.
                str2 = s.toString().trim();
                if(str1!=null && str2!=null && !"".equals(str1) && !"".equals(str2)) {
                    // Recomputes only once a duration is chosen; stripping non-digits from the
                    // label, e.g. 1天6小时 to 16, only checks that it holds a positive number, while
                    // countTtotal does the real parsing.
                    if (Double.parseDouble(str1.replaceAll("\\D", ""))>0){
                        countTtotal(str1, str2);
                    }
                }
            }
        });
    }
    private int getDataSize() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    /**
     * The label t must be either "N小时" or "D天H小时", as built in initData, and the price p must
     * parse as an int.
     */
    private void countTtotal(String t,String p) {
        if(!"".equals(t) && !"".equals(p)) {
            // After the hour suffix is removed, "1天6小时" becomes "1天6", which splits into days 1
            // and hours 6; the result is 30 hours, so a price of 25 gives a total of 750.
            t = t.replaceAll("小时", "");//5小时
            if (t.contains("天")) {
                String[] split1 = t.split("天");
                int i = Integer.parseInt(split1[0]);
                int i1 = Integer.parseInt(split1[1]);
                totalHour = 24 * i + i1;
                total = totalHour * Integer.parseInt(p);
            } else {
                totalHour = Integer.parseInt(t);
                total = totalHour * Integer.parseInt(p);
            }
            // The total is shown with a currency sign and is stored in the total field for the
            // confirmation dialog.
            mTv_total.setText("¥" + total);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_tag:
                // The chosen tags are not read back here; submit joins OneselfRentActivity.tabs
                // with commas.
                Intent intent3 = new Intent(this,TabSelectActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_calendar:
                // A single-level picker, so options1 indexes calendars directly; the choice is
                // only displayed and is not sent with the order.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = calendars.get(options1);
                        mTv_calendar.setText(tx);
                        mTv_calendar.setTextColor(Color.parseColor("#bfbfbf"));
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项的颜色
                .build();
                pvOptions.setPicker(calendars);
                pvOptions.show();
                break;
            case R.id.rl_duration:
                OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = times.get(options1);
                        // Removes any whitespace so that the label parses cleanly in countTtotal.
                        str1 = tx.replaceAll("\\s*", "");
                        mTv_duration.setText(str1);
                        mTv_duration.setTextColor(Color.parseColor("#333333"));
                       // Covers the case where the price was typed before the duration was picked;
                       // the price watcher covers the reverse order.
                       if(str1!= null && !"".equals(str1) && str2!=null && !"".equals(str2)) {
                           countTtotal(str1, str2);
                       }
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项的颜色
                        .build();
                pvOptions1.setPicker(times);
                pvOptions1.show();
                break;
            case R.id.iv_choose_goods_pic:
                MultiImageSelector.create().count(MAX_PIC-imageUrls.size()).start(OneselfRentNewActivity.this, REQUESTO_CODE_PICTURE);
                break;
            case R.id.iv_about_top:
                // Both option images share the same toggle, so tapping either one flips isOTO and
                // swaps the two images.
                if(isOTO){
                    isOTO=false;
                    mIv_about_top.setImageDrawable(setbackground(R.mipmap.select_0_shopping_cart));
                    mIv_about_bottom.setImageDrawable(setbackground(R.mipmap.select_1_shopping_cart));
                }else {
                    isOTO=true;
                    mIv_about_top.setImageDrawable(setbackground(R.mipmap.select_1_shopping_cart));
                    mIv_about_bottom.setImageDrawable(setbackground(R.mipmap.select_0_shopping_cart));
                }
                break;
            case R.id.iv_about_bottom:
                if(isOTO){
                    isOTO=false;
                    mIv_about_top.setImageDrawable(setbackground(R.mipmap.select_0_shopping_cart));
                    mIv_about_bottom.setImageDrawable(setbackground(R.mipmap.select_1_shopping_cart));
                }else {
                    isOTO=true;
                    mIv_about_top.setImageDrawable(setbackground(R.mipmap.select_1_shopping_cart));
                    mIv_about_bottom.setImageDrawable(setbackground(R.mipmap.select_0_shopping_cart));
                }
                break;
            case R.id.rl_adress:
                Intent intentmap = new Intent(OneselfRentNewActivity.this, MapActivity.class);
                startActivity(intentmap);
                break;
            case R.id.bt_submit:
                String price = mEt_price.getText().toString().trim();
                // 金额为空时交给 screendialogShow 提示未填写
                if(price.isEmpty() || Double.parseDouble(price)>=20){
                    screendialogShow();
                }else {
                    ToastUtil.show(this,"出租金额不能低于20元~");
                }
                break;
            // isCyclic lets the wheels wrap around; the picker opens at the current time because
            // of setDate below.
            case R.id.rl_meet_time://精选时间选择器——年月日时分秒意思一样
                TimePickerView pvTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        //到最后的时间 2017/04/26/00/00/00
                        //需要传给后台的时间形式
                        String time = getTime(date);
                        // The formatted time is converted by OrderRentInfoActivity.dateToStamp,
                        // and its last three characters are dropped before it is stored.
                        String s = OrderRentInfoActivity.dateToStamp(time);
                        s = s.substring(0,s.length()-3);
                        // The stamp goes only into the shared rentinfo; the order built on submit
                        // does not take it as an argument.
                        RentOrderManager.getInstance().rentinfo.strat_time = s;
                        mTv_meet_time.setText(time);
                        mTv_meet_time.setTextColor(Color.parseColor("#333333"));
                    }
                })
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setSubmitColor(Color.WHITE)
                        .setCancelColor(Color.WHITE)
                        .setContentSize(14)
                        .setTitleSize(18)
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTextColorCenter(0xFFE1B971)
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setLabel("年","","","","","")
                        .isCenterLabel(false)
                        .build();
                pvTime1.setDate(Calendar.getInstance());
                pvTime1.show();
            // Control falls from the meet-time case into default, which only breaks.
            default:
                break;
        }
    }
    private Drawable setbackground(int img) {
        Drawable nav_up= getResources().getDrawable(img);
        // Bounds are set to the drawable's own minimum size before it is handed to
        // setImageDrawable.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        return nav_up;
    }
    public String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is made on each call and uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is checked for the selector; any other result code skips to the preview
        // branch, which reads data without a null check.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUESTO_CODE_PICTURE){
                //调用第三方的照片选择后返回的图片列表
                //刷新gridview
                List<String> tempResultList = data.getStringArrayListExtra("select_result");
                for(int i=0 ; i<tempResultList.size() ; i++){
                    Log.e("-------","----image1----" + tempResultList.get(i) );
                }
                // New picks are appended to the existing photos, then tempResultList is refilled
                // as a copy of the whole list. A copy is needed because handleCommentPicList
                // clears imageUrls before adding from its argument, so passing imageUrls itself
                // would empty it.
                imageUrls.addAll(tempResultList);
                tempResultList.clear();
                tempResultList.addAll(imageUrls);
                handleCommentPicList(tempResultList,false);
            }
        }else if (resultCode == RESULTO_CODE_LARGE_IMAGE) {
            // The preview returns the full list after any edits, and it replaces the current
            // photos outright.
            List<String> imageList = data.getStringArrayListExtra(KEYO_IMAGE_LIST);
            for (int i = 0; i < imageList.size(); i++) {
                Log.e("-------", "----image3----" + imageList.get(i));
            }
            handleCommentPicList(imageList,false);
        }
    }

    private void handleCommentPicList(List<String> bitList,boolean status) {
        for(int i=0 ; i<bitList.size() ; i++){
            Log.e("-------","----image2----" + bitList.get(i) );
        }
        // Cleared and refilled in place so that the adapter, which holds the same list, sees the
        // change once setList runs.
        imageUrls.clear();
        imageUrls.addAll(bitList);
        gvAdapter.setList(imageUrls);
        ViewGroup.LayoutParams layoutParams = mRl_picture.getLayoutParams();
        // Under three photos the picture block is 170dp tall, and from three on it is 297dp, e.g.
        // 2 photos give 170dp and 3 give 297dp.
        if(bitList.size()<3){
            layoutParams.height =DensityUtils.dp2px(ContextUtil.getContext(),170);
            mRl_picture.setLayoutParams(layoutParams);
        }else {
            layoutParams.height =DensityUtils.dp2px(ContextUtil.getContext(),297);
            mRl_picture.setLayoutParams(layoutParams);
        }
    }
    private void screendialogShow(){
        // Unset rows are detected by their placeholder text; the calendar and tag rows are not
        // part of this check.
        if(mEt_content.getText().toString().equals("")||mEt_price.getText().toString().equals("")
                ||mTv_meet_time.getText().toString().equals("选择时间")
                ||mTv_duration.getText().toString().equals("选择时长")
                ||mEt_details.getText().toString().equals("")||imageUrls.size()<0){
            // The missing-information dialog: both buttons only dismiss it.
            final AffirmOrderDialog mAffirmOrderDialog = new AffirmOrderDialog(OneselfRentNewActivity.this,5);
            mAffirmOrderDialog.setYesOnclickListener("", new AffirmOrderDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    mAffirmOrderDialog.dismiss();
                }
            });
            mAffirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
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
        }else{
            final AffirmOrderDialog affirmOrderDialog = new AffirmOrderDialog(OneselfRentNewActivity.this,4);
            affirmOrderDialog.setYesOnclickListener("确认", new AffirmOrderDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Each stored path is wrapped as a File for the upload; nothing here checks
                    // that the file exists.
                    ArrayList<File> mpFileList = new ArrayList<File>();
                    for (int i = 0; i < imageUrls.size(); i++) {
                        File file = new File(imageUrls.get(i));
                        mpFileList.add(file);
                    }
                    // The duration is sent as the total hours from countTtotal, e.g. "30", rather
                    // than the label; the city is taken from the location TextView that getLatlng
                    // filled.
                    NP_OneselfRentOrder time = new NP_OneselfRentOrder(mpFileList,
                            mEt_content.getText().toString().trim(), totalHour+"",
                            mEt_details.getText().toString().trim(),
                            mEt_price.getText().toString().trim(),
                            mTv_location_city.getText().toString().trim(),
                            latlng, TextUtils.join(",", OneselfRentActivity.tabs), isOTO);
                    time.doHttp(onPublished(OneselfRentNewActivity.this));
                    // The dialog closes right after the request starts, and the outcome arrives
                    // later through onPublished.
                    affirmOrderDialog.dismiss();
                }
            });
            affirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    affirmOrderDialog.dismiss();
                }
            });
            // The dialog summary shows the title, address, duration label, hourly price and the
            // computed total.
            affirmOrderDialog.setText1(mEt_content.getText().toString().trim());
            affirmOrderDialog.setText2(mTv_adress.getText().toString());
            affirmOrderDialog.setText3(mTv_duration.getText().toString());
            affirmOrderDialog.setText4("¥"+mEt_price.getText().toString().trim());
            affirmOrderDialog.setText5("¥"+total);
            affirmOrderDialog.setCanceledOnTouchOutside(true);
            affirmOrderDialog.setCancelable(true);
            affirmOrderDialog.show();
        }
    }
    @NonNull
    private String getLatlng() {
        // Returns "0" when there is no fix or the latitude is exactly 0; otherwise it returns
        // longitude first, e.g. 102.7 and 25.0 give "102.7,25.0".
        String string = "0";
        final AMapLocation lastLatlag=LocationManager.getInstance().getLastLatlag();
        if(lastLatlag!=null&&lastLatlag.getLatitude()!=0){
            string=lastLatlag.getLongitude()+","+lastLatlag.getLatitude();
            mTv_location_city.setText(LocationManager.getInstance().getLastLatlag().getCity());
        }else {
            // Without a fix, the city row falls back to a fixed city name, and that text is what
            // the order sends.
            mTv_location_city.setText("昆明市");
        }
        return string;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates on the shared LocationManager whenever this screen is no longer visible;
        // nothing in this class restarts them.
        LocationManager.getInstance().stopLocation();//停止后不再定位
    }

    /** The answer to a published need, for this form and for OneselfRentActivity's. */
    static Callback<NetData> onPublished(final Activity form) {
        // The callback holds the given Activity and uses it for toasts and navigation, so that
        // both forms share one response handling.
        return new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                // Retrofit gives a null body when the HTTP status is not successful or nothing was
                // parsed, and that case shows the failure toast.
                NetData netData = response.body();
                if (netData == null) {
                    ToastUtil.show(form, "发布失败");
                    return;
                }
                netData.checkState();
                // Only state 210 leads on to the needs screen. States 101 and 111 show
                // a message. A missing body or a failed call shows a failure message; any
                // other state gives no feedback.
                if (netData.state.equals("210")) {
                    ToastUtil.show(form, "发布成功");
                    Intent intent = new Intent();
                    intent.setClass(form,MyNeedMageActivity.class);
                    // On success the needs screen is opened on top; the form itself is not
                    // finished here.
                    form.startActivity(intent);
                }
                if (netData.state.equals("101")) {
                    ToastUtil.show(form, "内部错误");
                }
                if (netData.state.equals("111")) {
                    ToastUtil.show(form, "错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                // Reached on transport failures, such as no connection, before any state is
                // available.
                ToastUtil.show(form, "网络错误，发布失败");
            }
        };
    }
}
