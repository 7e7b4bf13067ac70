/*
 * Collects a rent order that the user publishes: what they are doing, an hourly price, details,
 * tags, a schedule, a meeting time, an order duration, up to three photos, a two-way mode flag and
 * a location. The duration picker fills str1 and the price watcher fills str2. Once both are
 * non-empty, countTtotal turns them into totalHour and total and shows the sum. Chosen photos pass
 * from the image selector through onActivityResult into imageUrls, and handleCommentPicList
 * renders them; the large-image viewer can hand back a replacement list. The meeting time and the
 * current coordinates are written into RentOrderManager's shared rentinfo. The submit button runs
 * screendialogShow, which opens either a reminder dialog or a confirmation dialog whose confirm
 * button sends an NP_OneselfRentOrder request.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Rent.NP_OneselfRentOrder;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentInfoActivity;
import com.dorralin.nnnight.UI.Activity.Other.MapActivity;
import com.dorralin.nnnight.Utils.AffirmOrderDialog;
import com.dorralin.nnnight.Utils.BitmapUtils;
import com.dorralin.nnnight.Utils.CleanCacheManager;
import com.dorralin.nnnight.Utils.FileUtils;
import com.dorralin.nnnight.Utils.KeyBoardManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Acts as the click listener for every tappable row and image on the form, so all taps are handled
 * by one switch in onClick.
 */
public class OneselfRentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout mRl_tag;//选择标签
    private TextView mTv_tag;
    private RelativeLayout mRl_calendar;//选择档期
    private TextView mTv_calendar;
    private RelativeLayout mRl_meet_time;//选择见面时间
    private TextView mTv_meet_time;
    private RelativeLayout mRl_duration;//选择接单期限
    private TextView mTv_duration;
    private TextView mTv_total;//合计金额(时间乘价格之积)
    private EditText mEt_content;//目前在做什么
    private EditText mEt_price;//你目前计价
    private EditText mEt_details;//详情与要求
    /**
     * Static and public, so it outlives this activity and is shared across instances; it is read
     * only at submit time, when it is joined with commas, and nothing here clears it.
     */
    public static ArrayList<String> tabs = new ArrayList<>();

    private ImageView mIv_choose_goods_pic;//上传图片
    /**
     * The selector is asked only for the remaining slots, e.g. with one image already held it gets
     * 3 - 1 = 2.
     */
    private final int MAX_PIC=3;//最多上传的图片数量
    /**
     * Holds local image paths; after a compression pass in handleCommentPicList each entry is
     * replaced by the path that compression wrote to, and these are the files sent on submit.
     */
    private List<String> imageUrls;//显示选择图片
    private HorizontalScrollView hsv_comment_imgs;
    private ImageView mIv_about_top;
    private ImageView mIv_about_bottom;
    private RelativeLayout mRl_adress;
    private TextView mTv_location_city;
    private TextView mTv_adress;
    public String adress = "请选择公共场合";

    private Button mBt_submit;

    private InputMethodManager manager;//输入法管理类
    /**
     * The calendar picker's selected index maps straight back into this list, so its order is the
     * order shown on screen.
     */
    private ArrayList<String> calendars =new ArrayList<>();
    /**
     * Static, so initData clears it before refilling; without the clear, every new instance would
     * append another 119 entries and picker indexes would still line up but the list would repeat.
     */
    private static final List<String> times = new ArrayList<>();
    /**
     * Duration text with all whitespace removed, set by the duration picker and parsed by
     * countTtotal.
     */
    private String str1;
    /**
     * Trimmed price text, set on every price edit; the total is computed only when both this and
     * str1 are non-empty.
     */
    private String str2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneself_rent);
        initData();
        initview();

        // Runtime permission is needed only from API 23 on; request code 1000 is the one matched
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//解决Android6.0手动开启权限的问题
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(OneselfRentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }
    }

    //用户手动控制权限的改变之后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and grant result are inspected, matching the single permission
        // requested in onCreate.
        if (requestCode == 1000 && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

                // After a denial, a false rationale flag means the system will not ask again, so a
                // dialog is shown; otherwise a toast is enough because the request can be
                // repeated.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == false) {
                    new AlertDialog.Builder(this)
                            .setMessage("获取外置SD卡权限失败，可能会导致首页图片无法显示！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }else{
                    Toast.makeText(this,"可能导致图片无法显示",Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes rentinfo.latitude on each start with the whole "longitude,latitude" string
        // from getLatlng, or "0" when there is no fix.
        RentOrderManager.getInstance().rentinfo.latitude= getLatlng();
    }

    private void initData() {
        calendars.clear();
        calendars.add("随时");
        calendars.add("节假日/双休日");
        calendars.add("工作日");
        times.clear();
        // Builds 119 duration entries for i = 1..119: values up to 24 read as plain hours, and
        // larger ones as days plus hours. For example 25 gives 1 day 1 hour, 48 gives 2 days 0
        // hours and 119 gives 4 days 23 hours. The picker index is therefore i - 1.
        for (int i = 1; i < 120; i++) {
            if (i <= 24) {
                times.add(i + "小时");
            } else if(24<i)  {
                times.add(i / 24 + "天" + i % 24 + "小时");
            }
        }
        imageUrls = new ArrayList<>();
        // Kept so that dispatchTouchEvent can hide the soft keyboard.
        manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));//初始化软键盘帮助类

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onActivityResult, so the add-picture button is hidden as soon
        // as any image is in the list and shown again when it is empty.
        if (imageUrls.size() > 0) {
            mIv_choose_goods_pic.setVisibility(View.GONE);
        } else {
            mIv_choose_goods_pic.setVisibility(View.VISIBLE);
        }
        // Reads the address from the shared rentinfo on every resume, so an address stored while
        // another screen was on top shows up on return.
        mTv_adress.setText(RentOrderManager.getInstance().rentinfo.adress);
    }

    //退出时清除缓存的图片
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the external cache, which is where handleCommentPicList writes compressed images,
        // but only on the system back action; the iv_back button calls finish() without clearing
        // it.
        CleanCacheManager.cleanExternalCache(this);
    }

    //点击其他地方隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press, the keyboard is hidden when KeyBoardManager judges that the touch fell
        // outside the focused input, and the event is then dispatched normally so the tapped view
        // still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardManager.isShouldHideInput(v, event)) {
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(),
                            0);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // Other actions go to the window first and fall back to onTouchEvent, the same order the
        // default Activity dispatch uses.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
    private void initview() {
        back = ((ImageView) findViewById(R.id.iv_back));
        TextView title = ((TextView) findViewById(R.id.tv_title));
        title.setText("邀约别人");

        mEt_content = ((EditText) findViewById(R.id.et_content));
        mEt_price = ((EditText) findViewById(R.id.et_price));
        mEt_details = ((EditText) findViewById(R.id.et_details));
        mRl_tag = ((RelativeLayout) findViewById(R.id.rl_tag));
        mTv_tag = ((TextView) findViewById(R.id.tv_tag));
        mRl_calendar = ((RelativeLayout) findViewById(R.id.rl_calendar));
        mTv_calendar = ((TextView) findViewById(R.id.tv_calendar));
        mRl_meet_time = ((RelativeLayout) findViewById(R.id.rl_meet_time));
        mTv_meet_time = ((TextView) findViewById(R.id.tv_meet_time));
        mRl_duration = ((RelativeLayout) findViewById(R.id.rl_duration));
        mTv_duration = ((TextView) findViewById(R.id.tv_duration));
        mTv_total = ((TextView) findViewById(R.id.tv_total));
        mIv_choose_goods_pic = ((ImageView) findViewById(R.id.iv_choose_goods_pic));
        hsv_comment_imgs = ((HorizontalScrollView) findViewById(R.id.hsv_comment_imgs));
        mIv_about_top = ((ImageView) findViewById(R.id.iv_about_top));
        mIv_about_bottom = ((ImageView) findViewById(R.id.iv_about_bottom));
        mRl_adress = ((RelativeLayout) findViewById(R.id.rl_adress));
        mTv_location_city = ((TextView) findViewById(R.id.tv_location_city));
        mTv_adress = ((TextView) findViewById(R.id.tv_adress));
        mBt_submit = ((Button) findViewById(R.id.bt_submit));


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

        // Only afterTextChanged does work: it stores the trimmed price and recomputes the total
        // whenever a duration has already been picked.
        mEt_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                str2 = s.toString().trim();
                if (str1 != null&& str2!= null && !"".equals(str1)&&!"".equals(str2)) {
                    countTtotal(str1, str2);
                }

            }
        });


    }

    //合计（时间乘价格之积）
    private void countTtotal(String str1, String str2) {

        // Strips the hour unit and, when a day unit is present, splits on it. For example "1天5小时"
        // becomes "1天5", which gives 1*24 + 5 = 29 hours, and a price of "100" then gives total
        // 2900. A price that is not a plain integer makes parseInt throw NumberFormatException.
        if (!"".equals(str1) && !"".equals(str2)) {
            String a = str1.replaceAll("小时", "");
            if (a.contains("天")) {
                String[] split = a.split("天");
                int i = Integer.parseInt(split[0])*24 + Integer.parseInt(split[1]);
                totalHour = i;
                total = totalHour * Integer.parseInt(str2);
            } else {
                int i = Integer.parseInt(a);
                totalHour = i;
                total = totalHour * Integer.parseInt(str2);
            }

            // The label shows only the integer product, with no decimals.
            mTv_total.setText("总计:¥" + total);
        }
    }

    /**
     * Both stay 0 until countTtotal runs; totalHour is what the request sends as the duration, and
     * total is shown in the confirmation dialog.
     */
    private int total=0;
    private int totalHour=0;
    /**
     * Starts true; either of the two mode images flips it, and the value is passed as the final
     * argument of the order request.
     */
    private boolean isOTO=true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;


            case R.id.rl_tag://选择标签
                    // Opens the tag screen; no result is read back here, and tags are taken from
                    // the static tabs list at submit time.
                    startActivity(new Intent(this,TabSelectActivity.class));

                break;
            case R.id.rl_calendar://选择档期
               // Single-level picker over calendars; options1 is the index of the chosen entry,
               // and the other two indexes are unused for one level.
               OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                        String tx = calendars.get(options1);
                        mTv_calendar.setText(tx);
                        mTv_calendar.setTextColor(Color.parseColor("#bfbfbf"));

                    }
                }).setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(Color.WHITE)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项的颜色
                        .build();
                pvOptions.setPicker(calendars);//一级选择器
                pvOptions.show();
                break;
            case R.id.rl_duration://选择接单期限
                // Single-level picker over times; the chosen text is stored in str1 without
                // whitespace and the total is recomputed if a price is already entered.
                OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                        String tx = times.get(options1);
                        str1 = tx.replaceAll("\\s*", "");
                        mTv_duration.setText(str1);
                        mTv_duration.setTextColor(Color.parseColor("#bfbfbf"));
                        if (str1 != null && !"".equals(str1) && str2 != null && !"".equals(str2)) {
                            countTtotal(str1, str2);
                        }
                    }
                }).setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(Color.WHITE)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项的颜色
                        .build();
                pvOptions1.setPicker(times);//一级选择器
                pvOptions1.show();

                break;
            case R.id.rl_meet_time://选择见面日子
                // Formats the chosen date with getTime, converts it with dateToStamp, drops the
                // last three characters of the resulting stamp and stores that as
                // rentinfo.strat_time; the label shows the formatted text.
                TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        String time = getTime(date);
                        String startString = OrderRentInfoActivity.dateToStamp(time);
                        String result = startString.substring(0, startString.length() - 3);
                        RentOrderManager.getInstance().rentinfo.strat_time = result;
                        mTv_meet_time.setText(time);

                    }
                })
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确定按钮文字
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setContentSize(14)
                        .setTitleSize(18)//标题文字大小
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTextColorCenter(0xFFE1B971)//设置选中项文字颜色
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(Color.WHITE)//滚轮背景颜色
                        .setLabel("年", "", "", "", "", "")//设置空字符串以隐藏单位提示
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();
                // The wheel opens at the current moment.
                Calendar calendar = Calendar.getInstance();
                pickerView.setDate(calendar);
                pickerView.show(); //弹出时间选择器

                break;

            case R.id.iv_choose_goods_pic://选择相片
                // Requests only as many images as there are free slots, so the list never goes
                // past MAX_PIC in one pick.
                MultiImageSelector.create().count(MAX_PIC - imageUrls.size()).start(this, REQUESTO_CODE_PICTURE);
                break;
            // Both mode images run the same toggle. When isOTO is true the top image shows
            // select_1 and the bottom select_0, and the reverse when it is false, so the pair
            // behaves as one two-way switch.
            case R.id.iv_about_top:
                if(isOTO){
                    isOTO=false;
                    mIv_about_top.setImageDrawable(setbackground(R.mipmap.select_0_shopping_cart));
                    mIv_about_bottom.setImageDrawable(setbackground(R.mipmap.select_1_shopping_cart));
                }else{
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
                }else{
                    isOTO=true;
                    mIv_about_top.setImageDrawable(setbackground(R.mipmap.select_1_shopping_cart));
                    mIv_about_bottom.setImageDrawable(setbackground(R.mipmap.select_0_shopping_cart));
                }

                break;
            case R.id.rl_adress:
                // Opens the map screen; the address it stores is picked up from rentinfo in
                // onResume.
                startActivity(new Intent(this, MapActivity.class));
                break;
            case R.id.bt_submit:
                screendialogShow();
                break;
            default:
                break;
        }
    }
    /**
     * Loads the drawable and gives it bounds equal to its minimum size before it is set on an
     * ImageView.
     */
    private Drawable setbackground(int resid){
        Drawable background = getResources().getDrawable(resid);
        background.setBounds(0, 0, background.getMinimumWidth(), background.getMinimumHeight());
        return background;
    }
//格式化时间
    public String getTime(Date date) {
        // Fields are separated by slashes, year down to second; the result is passed to
        // dateToStamp, so the two have to agree on this pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        return  format.format(date);
    }


    //把下标传递给资源图片的Activity
    public final static String KEYO_CURRENT_INDEX = "ocurrentIndex";
    /**
     * Extra keys shared with CommentLargeImageActivity: the index of the tapped image and the full
     * path list, which the viewer can send back under the same list key.
     */
    public final static String KEYO_IMAGE_LIST = "oimageList";
    /**
     * Both codes equal 1. The request code is compared only on the RESULT_OK branch, and the other
     * is compared against the result code.
     */
    private final int REQUESTO_CODE_PICTURE = 1;
    private final int RESULTO_CODE_LARGE_IMAGE = 1;//上个界面传来的图片资源

    //处理选择到的图片资源，进行显示
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the selector, the new paths under "select_result" are appended and the
        // whole list is re-rendered with compression. Otherwise a result code of 1 replaces the
        // list with the one returned by the large-image viewer, and it is rendered without
        // compressing again.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTO_CODE_PICTURE) {
                ArrayList<String> selectpath = data.getStringArrayListExtra("select_result");
                imageUrls.addAll(selectpath);
                handleCommentPicList(imageUrls, false);
            }
        } else if (resultCode == RESULTO_CODE_LARGE_IMAGE) {
            imageUrls = data.getStringArrayListExtra(KEYO_IMAGE_LIST);
            handleCommentPicList(imageUrls, true);
        }
    }

    /**
     * Builds a fresh horizontal row of thumbnails on each call and swaps it in for the previous
     * row. With isFile false, every entry is compressed into the cache path and imageUrls is
     * updated at the same index. Every caller passes imageUrls itself, so list and imageUrls
     * indexes line up.
     */
    private void handleCommentPicList(final List<String> list, boolean isFile) {

        LinearLayout wrap = new LinearLayout(OneselfRentActivity.this);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            View view = getLayoutInflater().inflate(R.layout.order_comment_pic_item, null);
            SimpleDraweeView pic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);

            if (isFile) {
                pic.setImageURI(Uri.parse("file://" + list.get(i)));
            } else {
                String cachePath = FileUtils.getCachePath(this);
                // Every entry is compressed, including paths already compressed in an earlier
                // round, because the whole list is re-rendered after each selection.
                BitmapUtils.compressImage(list.get(i), cachePath, 95);
                pic.setImageURI(Uri.parse("file://" + cachePath));
                imageUrls.set(i, cachePath);
            }
            // Copies the loop index into a final local so that each thumbnail opens the viewer at
            // its own position.
            final int finalI = i;
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the viewer's static select field before launching it, so the viewer
                    // reads the value as it starts.
                    CommentLargeImageActivity.select="2";
                    Intent intent = new Intent(OneselfRentActivity.this, CommentLargeImageActivity.class);
                    intent.putExtra(KEYO_CURRENT_INDEX, finalI);
                    // The cast holds because every list passed in is an ArrayList, either
                    // imageUrls as created in initData or the list returned by
                    // getStringArrayListExtra.
                    intent.putStringArrayListExtra(KEYO_IMAGE_LIST, (ArrayList<String>) list);
                    startActivityForResult(intent, RESULTO_CODE_LARGE_IMAGE);
                }
            });

            wrap.addView(view);
        }
        hsv_comment_imgs.removeAllViews();
        hsv_comment_imgs.addView(wrap);
    }

    //各种判断是否填写过信息
    private void screendialogShow() {
        // The reminder dialog opens when the content, price or details field is empty, or when the
        // schedule or duration label still shows its placeholder text; those checks rely on the
        // placeholders matching these strings exactly.
        if (mEt_content.getText().toString().equals("")|| mEt_price.getText().toString().equals("")||tabs.size()<0|| mTv_calendar.getText().toString().equals("请选择档期") ||mTv_duration.getText().toString().equals("请选择时间")||
                mEt_details.getText().toString().equals("")||imageUrls.size()<0) {

            final AffirmOrderDialog mAffirmOrderDialog = new AffirmOrderDialog(this,5);
            mAffirmOrderDialog.setYesOnclickListener("", new AffirmOrderDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    mAffirmOrderDialog.dismiss();//关闭一键提醒对话框
                }
            });
            mAffirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    mAffirmOrderDialog.dismiss();//关闭一键提醒对话框
                }
            });

            mAffirmOrderDialog.setText1("还有信息尚未填写");
            mAffirmOrderDialog.setText2("请您完善信息");
            mAffirmOrderDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
            mAffirmOrderDialog.setCancelable(true);
            mAffirmOrderDialog.show();

        } else {

            // Confirmation dialog that summarizes the order; the request is sent only from its
            // confirm button.
            final AffirmOrderDialog affirmOrderDialog = new AffirmOrderDialog(this,4);
            affirmOrderDialog.setYesOnclickListener("确认", new AffirmOrderDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                        // Wraps each stored path in a File; after compression these are the cache
                        // copies, not the original picks.
                        ArrayList<File> Files=new ArrayList<File>();
                        for (int i = 0; i <imageUrls.size() ; i++) {
                            Files.add(new File(imageUrls.get(i)));
                        }
                    String a = "";
                    // Joins the tags with commas and then trims the final comma, so ["a","b"]
                    // becomes "a,b", and an empty list gives an empty string.
                    for (int i = 0; i < tabs.size(); i++) {
                        a += tabs.get(i) + ",";
                    }
                    //去掉末尾的逗号
                    String substring = a.length() > 0 ? a.substring(0, a.length() - 1) : a;
                     boolean b=isOTO;
                    // Sends the order with totalHour as a string, the city label text, the
                    // "longitude,latitude" string and the mode flag; the response is handled by
                    // the callback from OneselfRentNewActivity.onPublished.
                    new NP_OneselfRentOrder(Files, mEt_content.getText().toString().trim(), totalHour + "",
                            mEt_details.getText().toString().trim(), mEt_price.getText().toString().trim(),
                            mTv_location_city.getText().toString().trim(), getLatlng(), substring, b).doHttp(OneselfRentNewActivity.onPublished(OneselfRentActivity.this));
                    affirmOrderDialog.dismiss();


                }
            });
            affirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    affirmOrderDialog.dismiss();
                }
            });

            // Fills the summary lines with the content, schedule, duration, unit price and
            // computed total.
            affirmOrderDialog.setText1(mEt_content.getText().toString().trim());
            affirmOrderDialog.setText2(mTv_calendar.getText().toString());
            affirmOrderDialog.setText3(mTv_duration.getText().toString());
            affirmOrderDialog.setText4("¥" + mEt_price.getText().toString().trim());
            affirmOrderDialog.setText5("¥" + total);


            affirmOrderDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
            affirmOrderDialog.setCancelable(true);
            affirmOrderDialog.show();

        }
    }
    @NonNull
    private String getLatlng() {
        // Returns "longitude,latitude" from the last fix, for example "120.1,30.2"; with no fix,
        // or a latitude of exactly 0, it returns "0".
        AMapLocation lastLatlag = LocationManager.getInstance().getLastLatlag();
        String result;
        if (lastLatlag != null && lastLatlag.getLatitude() != 0) {
            result = lastLatlag.getLongitude() + "," + lastLatlag.getLatitude();
        } else {
            result = "0";
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen is hidden; onStart reads the last fix again
        // when it returns.
        LocationManager.getInstance().stopLocation();
    }
}
