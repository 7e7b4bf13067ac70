/*
 * Edits the signed-in user's profile: it loads the profile from the server, fills the text fields,
 * pickers, photo grid and skill grid, and writes the edited values back into PersonManager's
 * shared personData before uploading them. PersonManager is the shared state: its personData,
 * selectSkillBean and person info are read and written here and by the screens this one opens.
 * onCreate runs initView, which binds views and fills the picker lists, before initData, whose
 * network callback writes into those views. The avatar goes from the popup through TakePhoto to
 * takeSuccess and is uploaded at once. Grid photos stay in imageUrls until save: local paths are
 * sent as files, and server URLs dropped from the loaded list are deleted after the save succeeds.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener_Success;
import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.Parse.Data.Login.PersonData;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Earn.NP_DeleteImage;
import com.dorralin.nnnight.Parse.Earn.NP_EditHead;
import com.dorralin.nnnight.Parse.Earn.NP_Personal;
import com.dorralin.nnnight.Parse.Rent.NP_GetPersonalInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.SelectSkillActivity;
import com.dorralin.nnnight.UI.Activity.Rent.CommentLargeImageActivity;
import com.dorralin.nnnight.UI.Adapter.Other.GridViewAdapter;
import com.dorralin.nnnight.UI.Adapter.Other.ShowSkillAdapter;
import com.dorralin.nnnight.Utils.CleanCacheManager;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.KeyBoardManager;
import com.dorralin.nnnight.Utils.MyDialog;
import com.dorralin.nnnight.Utils.SaveDialog;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.dorralin.nnnight.Utils.Utils;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人编辑界面
 */
public class PersonEditActivity extends TakePhotoActivity implements View.OnClickListener {
    private TextView mTv_change_head;
    private ImageView mIv_imageView;
    /**
     * 调用拍照的请求码
     */
    public static final int IMAGE_CAPTURE = 1;
    /**
     * 调用相册的请求码
     */
    public static final int IMAGE_SELECT = 2;
    /**
     * Intent extra keys shared with CommentLargeImageActivity: the tapped grid position and the
     * full image list, which is read back under the same key in onActivityResult.
     */
    public static final String KEYP_CURRENT_INDEX = "pcurrentIndex";
    public static final String KEYP_IMAGE_LIST = "pimageList";
    /**
     * Upper limit for the photo grid. The selector is asked for MAX_PIC minus the current count,
     * so with 4 images already shown it offers 2 more.
     */
    private final int MAX_PIC = 6;
    /**
     * Request code for MultiImageSelector; its result returns only the newly picked paths.
     */
    private
    static final int REQUESTP_CODE_PICTURE_LIST = 8;
    /**
     * Request code for the large-image viewer; its returned list replaces the grid contents.
     */
    private final int REQUESTP_CODE_PICTURE = 4;
    /**
     * Matched as a request code in onActivityResult; that branch assigns the returned list
     * straight to imageUrls.
     */
    private final int RESULTP_CODE_LARGE_IMAGE = 5;
    private static final int PIC_EDIT_REQUEST_DATA = 3;
    private
    static String photoFileName;
    private EditText mEt_profession;
    private EditText mEt_school;
    private EditText mEt_adresss;
    private EditText mEt_introduce;
    private EditText mEt_age;
    private EditText mEt_sign;
    private EditText mEt_height;
    private boolean canRun = true;
    private int timeoutSeconds = 1800;
    /**
     * Destination Uri for the cropped avatar, recreated for each pick by getImageCropUri so
     * earlier crops are not overwritten.
     */
    private Uri imageUri;
    /**
     * Avatar file from the latest takeSuccess, which is handed to uploadAvatar.
     */
    private File file;
    private static final int SELECT_FROM_CAMERA = 1;
    private static final int SELECT_FROM_PHOTO = 2;
    private static final int SCALE = 5;
    private ImageView back;
    private TextView name;
    /**
     * mRl_picture and mRl_skill have their heights set in code from the image count and the skill
     * count.
     */
    private RelativeLayout rl_name, rl_calendar, rl_person, rl_tab, rl_skill, rl_introduce, mRl_sex, mRl_hight, mRl_age, mRl_sign,mRl_picture;
    /**
     * TakePhoto helper and its settings are built once in initData and reused for both camera and
     * gallery picks.
     */
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private PopupWindow popupWindow;
    private CompressConfig compressConfig;
    private ImageView mIv_calendar;
    /**
     * The texts of tv_calendar, mTv_sex, mTv_hight, mTv_age and mTv_sign are read back as field
     * values when saving or when opening the skill screen.
     */
    private TextView tv_calendar, tv_save, mTv_sex, mTv_hight, mTv_age, mTv_sign, mTv_back;
    private GridView gv;
    private Dialog dialog;
    private InputMethodManager manager;
    /**
     * Set at the start of savePersonData; once true, the tv_back button finishes without showing
     * the save prompt.
     */
    boolean isSave = false;
    /**
     * Working list behind the photo grid. It mixes server URLs and local file paths, and
     * savePersonData splits them by the "http" prefix.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private GridViewAdapter gvAdapter;
    private ImageView mIv_choose_goods_pic;
    private LinearLayout hsv_comment_imgs;
    private GridView mGv_show_skill;
    private List<GetSelectSkill.DataBean> selectSkillBean = new ArrayList<GetSelectSkill.DataBean>();
    /**
     * Static so that the static methodB can reach them from outside an instance. Both are set only
     * after initView and a successful profile load have run, and methodB needs them non-null.
     */
    private static ShowSkillAdapter showSkillAdapter;
    public  static RelativeLayout mRl_skill;
    /**
     * Static option lists for the pickers. initView clears and refills them, and each picker
     * callback indexes into its list with the selected position.
     */
    private final static List<String> times = new ArrayList<>();
    private final static List<String> sexs = new ArrayList<>();
    private final static List<String> hights = new ArrayList<>();
    private final static List<String> ages = new ArrayList<>();
    private final static List<String> signs = new ArrayList<>();

    /**
     * initView must run before initData, because the profile callback writes into views that
     * initView binds. On Android 6 and later, camera permission is requested with code 3000 if it
     * is not already granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persionedit);
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 3000);
            }
        }
        initData();
    }

    /**
     * Refreshes the skill grid after PersonManager.selectSkillBean has changed. The area is 100dp
     * tall below 7 skills and 153dp from 7 up, so 6 skills give 100dp and 7 give 153dp.
     */
    public static void methodB() {
        showSkillAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams params = mRl_skill.getLayoutParams();
        if (PersonManager.getInstance().selectSkillBean.size() < 7) {
            params.height = DensityUtils.dp2px(ContextUtil.getContext(), 100);
            mRl_skill.setLayoutParams(params);
        } else {
            params.height = DensityUtils.dp2px(ContextUtil.getContext(), 153);
            mRl_skill.setLayoutParams(params);
        }
    }

    /**
     * Requests the profile and, only when the state is "200", stores it in PersonManager and fills
     * the screen. A failed request does nothing. The TakePhoto setup below runs right after the
     * request is queued, without waiting for the reply.
     */
    private void initData() {
        new NP_GetPersonalInfo().doHttp(new Callback<PersonData>() {
            @Override
            public void onResponse(Call<PersonData> call, Response<PersonData> response) {
                // A null body leaves every field as the layout shows it and leaves personData as
                // it was.
                PersonData personData = response.body();
                if (personData == null) {
                    return;
                }
                personData.checkState();
                if (personData.state.equals("200")) {
                    PersonManager.getInstance().personData = personData;
                    mEt_profession.setText(PersonManager.getInstance().personData.data.occupation);
                    // Age, height, sign and sex are set only when non-empty, and age and height
                    // get the "岁" and "cm" suffixes. Saving strips the same suffixes, so a value
                    // of "25" shows as "25岁" and is stored again as "25".
                    if (PersonManager.getInstance().personData.data.age.length() > 0) {
                        mTv_age.setText(PersonManager.getInstance().personData.data.age + "岁");
                        mTv_age.setTextColor(Color.parseColor("#333333"));
                    }
                    if (PersonManager.getInstance().personData.data.height.length() > 0) {
                        mTv_hight.setText(PersonManager.getInstance().personData.data.height + "cm");
                        mTv_hight.setTextColor(Color.parseColor("#333333"));
                    }
                    if (PersonManager.getInstance().personData.data.constellatory.length() > 0) {
                        mTv_sign.setText(PersonManager.getInstance().personData.data.constellatory);
                        mTv_sign.setTextColor(Color.parseColor("#333333"));
                    }
                    if (PersonManager.getInstance().personData.data.sex.length() > 0) {
                        mTv_sex.setText(PersonManager.getInstance().personData.data.sex);
                        mTv_sex.setTextColor(Color.parseColor("#333333"));
                    }
                    mEt_school.setText(PersonManager.getInstance().personData.data.company);
                    mEt_adresss.setText(PersonManager.getInstance().personData.data.obode);
                    tv_calendar.setText(PersonManager.getInstance().personData.data.free);
                    mEt_introduce.setText(PersonManager.getInstance().personData.data.jianjie);
                    // Once a free-time value is present, the calendar hint icon is hidden, just as
                    // it is after a pick from the calendar picker.
                    if (!"".equals(PersonManager.getInstance().personData.data.free)) {
                        mIv_calendar.setVisibility(View.GONE);
                    }
                    // The person info's imageUrls is pointed at the loaded image list, and
                    // interOrthis is set true.
                    PersonManager.getInstance().getPersonInfo().imageUrls = personData.data.images;
                    PersonManager.getInstance().interOrthis = true;
                    // The photo area is 170dp tall below 3 images and 297dp otherwise. For
                    // example, 2 images give 170dp and 3 give 297dp. handleCommentPicList applies
                    // the same threshold.
                    ViewGroup.LayoutParams params = mRl_picture.getLayoutParams();
                    if (PersonManager.getInstance().personData.data.images.size()<3){
                        params.height = DensityUtils.dp2px(ContextUtil.getContext(),170);
                        mRl_picture.setLayoutParams(params);
                    }else{
                        params.height = DensityUtils.dp2px(ContextUtil.getContext(),297);
                        mRl_picture.setLayoutParams(params);
                    }
                    // The adapter starts with personData's own image list, while imageUrls is
                    // filled as a separate copy. Edits made through imageUrls therefore leave the
                    // loaded list intact, and savePersonData needs that list to find which server
                    // images were removed.
                    gvAdapter = new GridViewAdapter(PersonEditActivity.this, PersonManager.getInstance().personData.data.images, true);
                    gv.setAdapter(gvAdapter);
                    imageUrls.clear();
                    imageUrls.addAll(PersonManager.getInstance().personData.data.images);
                    // The shared skill list is cleared before it is rebuilt from the profile, so
                    // reloading never duplicates skills.
                    PersonManager.getInstance().selectSkillBean.clear();
                    for (int i = 0; i < personData.data.skill.size(); i++) {
                        PersonManager.getInstance().selectSkillBean.add(new GetSelectSkill.DataBean(personData.data.skill.get(i).fid, personData.data.skill.get(i).skill, personData.data.skill.get(i).logo));
                    }
                    // Same 7-skill height rule as methodB.
                    ViewGroup.LayoutParams params1 = mRl_skill.getLayoutParams();
                    if (PersonManager.getInstance().selectSkillBean.size() < 7) {
                        params1.height = DensityUtils.dp2px(ContextUtil.getContext(), 100);
                        mRl_skill.setLayoutParams(params1);
                    } else {
                        params1.height = DensityUtils.dp2px(ContextUtil.getContext(), 153);
                        mRl_skill.setLayoutParams(params1);
                    }
                    showSkillAdapter = new ShowSkillAdapter(PersonEditActivity.this, PersonManager.getInstance().selectSkillBean);
                    mGv_show_skill.setAdapter(showSkillAdapter);
                }
            }

            @Override
            public void onFailure(Call<PersonData> call, Throwable t) {

            }
        });
        takePhoto = getTakePhoto();
        // Square 1:1 crop done with TakePhoto's own cropper.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        // Compression limits are 50 * 1024 = 51200 bytes and 800 pixels.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    /**
     * The system back key leaves without the save prompt that tv_back shows. It also clears the
     * external cache after the activity starts finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CleanCacheManager.cleanExternalCache(this);
    }

    /**
     * On ACTION_DOWN, the keyboard is hidden when KeyBoardManager judges the touch to be outside
     * the focused input, and the event then goes through normal dispatch. Other actions go to the
     * window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardManager.isShouldHideInput(v, ev)) {
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns 0 for a null list. The grid click handler treats this value as the position of the
     * cell after the last image.
     */
    private int getDataSize() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    private void initView() {
        mTv_back = (TextView) findViewById(R.id.tv_back);
        mRl_picture = (RelativeLayout)findViewById(R.id.rl_title_7);
        gv = (GridView) findViewById(R.id.noScrollgridview);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the cell after the last image opens the multi-selector with the
                // remaining slots. A tap on an image opens the viewer at that index with the whole
                // list.
                if (position == getDataSize()) {
                    MultiImageSelector.create().count(MAX_PIC - (imageUrls.size())).start(PersonEditActivity.this, REQUESTP_CODE_PICTURE_LIST);
                } else {
                    CommentLargeImageActivity.select = "3";
                    Intent intent = new Intent(PersonEditActivity.this, CommentLargeImageActivity.class);
                    intent.putExtra(KEYP_CURRENT_INDEX, position);
                    // The cast holds because imageUrls is only ever assigned ArrayList instances.
                    intent.putStringArrayListExtra(KEYP_IMAGE_LIST, (ArrayList<String>) imageUrls);
                    startActivityForResult(intent, REQUESTP_CODE_PICTURE);
                }
            }
        });
        mRl_skill = (RelativeLayout) findViewById(R.id.rl_skill);
        mGv_show_skill = (GridView) findViewById(R.id.gv_show_skill);
        back = (ImageView) findViewById(R.id.iv_back);
        rl_person = (RelativeLayout) findViewById(R.id.person_layout);
        rl_name = (RelativeLayout) findViewById(R.id.name_layout);
        mTv_change_head = (TextView) findViewById(R.id.tv_change_head);
        mIv_imageView = (ImageView) findViewById(R.id.imageView);
        name = (TextView) findViewById(R.id.name);
        rl_calendar = (RelativeLayout) findViewById(R.id.rl_calendar);
        mEt_profession = (EditText) findViewById(R.id.et_profession);
        mEt_age = (EditText) findViewById(R.id.et_age);
        mEt_sign = (EditText) findViewById(R.id.et_sign);
        mEt_height = (EditText) findViewById(R.id.et_height);
        mEt_school = (EditText) findViewById(R.id.et_school);
        mEt_adresss = (EditText) findViewById(R.id.et_adresss);
        tv_calendar = (TextView) findViewById(R.id.tv_calendar);
        mRl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mRl_hight = (RelativeLayout) findViewById(R.id.rl_hight);
        mTv_hight = (TextView) findViewById(R.id.tv_hight);
        mRl_age = (RelativeLayout) findViewById(R.id.rl_age);
        mTv_age = (TextView) findViewById(R.id.tv_age);
        mRl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        mTv_sign = (TextView) findViewById(R.id.tv_sign);
        mEt_introduce = (EditText) findViewById(R.id.et_introduce);
        mIv_calendar = (ImageView) findViewById(R.id.iv_calendar);
        mIv_choose_goods_pic = (ImageView) findViewById(R.id.iv_choose_goods_pic);
        hsv_comment_imgs = (LinearLayout) findViewById(R.id.hsv_comment_imgs);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        rl_introduce = (RelativeLayout) findViewById(R.id.rl_introduce);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // The avatar loads from the cached person info, with a placeholder until the image arrives
        // or when the URL is empty.
        Glide.with(PersonEditActivity.this).load(PersonManager.getInstance().getPersonInfo().user_face_url).placeholder(R.mipmap.head).into(mIv_imageView);
        // name.length() is the current text length of the TextView, so the user name is written
        // only when the layout already shows some text. onResume sets it unconditionally anyway.
        if (name.length() > 0) {
            name.setText(PersonManager.getInstance().getPersonInfo().user_name);
        }
        // A prompt is shown when there is no avatar URL or the user name passes
        // Utils.isChinaPhoneLegal. Its close button is hidden, so only the confirm button
        // dismisses it.
        if (PersonManager.getInstance().getPersonInfo().user_face_url.equals("") || Utils.isChinaPhoneLegal(PersonManager.getInstance().getPersonInfo().user_name)) {
            final MyDialog myDialog = new MyDialog(this, R.style.MyDialogStyle);
            View view = myDialog.getCustomView();
            Button bt_dialog = (Button) view.findViewById(R.id.bt_dialog);
            bt_dialog.setText("确定");
            bt_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            Button dialog_close = (Button) view.findViewById(R.id.dialog_close);
            dialog_close.setVisibility(View.GONE);
            TextView tv_dialog1 = (TextView) view.findViewById(R.id.tv_dialog1);
            tv_dialog1.setText("请完善个人资料\n更新头像及昵称会更吸引人哦！");
            myDialog.show();
        }
        // The lists are static, so they are cleared first; otherwise recreating the screen would
        // append the options a second time.
        times.clear();
        times.add("随时");
        times.add("节假日/双休日");
        times.add("工作日");
        sexs.clear();
        sexs.add("男");
        sexs.add("女");
        hights.clear();
        // 145 + i is added as an int before the text is joined, giving 51 entries from "145cm" to
        // "195cm".
        for (int i = 0; i < 51; i++) {
            hights.add(145 + i + "cm");
        }
        ages.clear();
        // 53 entries from "12岁" to "64岁", since 12 + 52 = 64.
        for (int i = 0; i < 53; i++) {
            ages.add(12 + i + "岁");
        }
        signs.clear();
        // Twelve signs in fixed order. The picker's index maps straight into this list.
        signs.add("水瓶座");
        signs.add("双鱼座");
        signs.add("白羊座");
        signs.add("金牛座");
        signs.add("双子座");
        signs.add("巨蟹座");
        signs.add("狮子座");
        signs.add("处女座");
        signs.add("天枰座");
        signs.add("天蝎座");
        signs.add("射手座");
        signs.add("摩羯座");
        // Only these views get this listener; rl_introduce and mRl_picture have no click handling.
        rl_name.setOnClickListener(this);
        rl_person.setOnClickListener(this);
        back.setOnClickListener(this);
        mTv_back.setOnClickListener(this);
        rl_calendar.setOnClickListener(this);
        mIv_choose_goods_pic.setOnClickListener(this);
        rl_tab.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        mRl_sex.setOnClickListener(this);
        mRl_hight.setOnClickListener(this);
        mRl_age.setOnClickListener(this);
        mRl_sign.setOnClickListener(this);
        mTv_change_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_goods_pic:
                // Same action as the grid's add cell: pick up to MAX_PIC minus the current count.
                MultiImageSelector.create().count(MAX_PIC - (imageUrls.size())).start(PersonEditActivity.this, REQUESTP_CODE_PICTURE_LIST);
                break;
            case R.id.rl_calendar:
                // Every picker uses the same styling. Its callback takes only the first-level
                // index and writes the chosen text into the matching view.
                OptionsPickerView pvNoLinkOptions1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = times.get(options);
                        tv_calendar.setText(tx);
                        // Hides the calendar icon once a time has been picked, matching the
                        // loaded-profile case.
                        mIv_calendar.setVisibility(View.GONE);
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项文字颜色
                        .build();
                pvNoLinkOptions1.setPicker(times);
                pvNoLinkOptions1.show();
                break;
            case R.id.tv_save:
                savePersonData();
                break;
            case R.id.tv_back:
                // After a save has started, back just closes. Otherwise a dialog offers to save,
                // which runs savePersonData, or to discard and finish.
                if (isSave) {
                    finish();
                } else {
                    final SaveDialog saveDialog = new SaveDialog(this, R.style.MyDialogStyle);
                    View view = saveDialog.getCustomView();
                    TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
                    tv_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveDialog.dismiss();
                            savePersonData();
                        }
                    });
                    TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
                    tv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveDialog.dismiss();
                            finish();
                        }
                    });
                    saveDialog.show();
                }
                break;
            case R.id.name_layout:
                // The name is edited on ChangeNameActivity, and onResume shows the updated name on
                // return.
                startActivity(new Intent(this, ChangeNameActivity.class));
                break;
            case R.id.tv_change_head:
                showPopupWindow(v);
                break;
            case R.id.rl_sex:
                OptionsPickerView pvNoLinkOptions2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = sexs.get(options);
                        mTv_sex.setText(tx);
                        // Text turns #333333 once a value is picked, as it does for values loaded
                        // from the profile.
                        mTv_sex.setTextColor(Color.parseColor("#333333"));
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项文字颜色
                        .build();
                pvNoLinkOptions2.setPicker(sexs);
                pvNoLinkOptions2.show();
                break;
            case R.id.rl_hight:
                OptionsPickerView pvNoLinkOptions4 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = hights.get(options);
                        mTv_hight.setText(tx);
                        mTv_hight.setTextColor(Color.parseColor("#333333"));
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项文字颜色
                        .build();
                pvNoLinkOptions4.setPicker(hights);
                pvNoLinkOptions4.show();
                break;
            case R.id.rl_age:
                OptionsPickerView pvNoLinkOptions5 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = ages.get(options);
                        mTv_age.setText(tx);
                        mTv_age.setTextColor(Color.parseColor("#333333"));
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项文字颜色
                        .build();
                pvNoLinkOptions5.setPicker(ages);
                pvNoLinkOptions5.show();
                break;
            case R.id.rl_sign:
                OptionsPickerView pvNoLinkOptions6 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = signs.get(options);
                        mTv_sign.setText(tx);
                        mTv_sign.setTextColor(Color.parseColor("#333333"));
                    }
                })
                        .setSubmitText("完成")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setSubCalSize(18)//确定和取消文字大小
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setCancelColor(Color.WHITE)//取消按钮文字颜色
                        .setTitleBgColor(0xFFE1B971)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTextColorCenter(0xFFE1B971)//设置选中项文字颜色
                        .build();
                pvNoLinkOptions6.setPicker(signs);
                pvNoLinkOptions6.show();
                break;
            case R.id.rl_tab:
                // Copies the current field values into the shared personData before opening
                // SelectSkillActivity, so unsaved edits stay in PersonManager while that screen is
                // open. Unlike savePersonData, it does not copy the introduction field.
                PersonManager.getInstance().personData.data.sex = mTv_sex.getText().toString();
                PersonManager.getInstance().personData.data.occupation = mEt_profession.getText().toString().trim();
                PersonManager.getInstance().personData.data.age = mTv_age.getText().toString().trim().replace("岁", "");
                PersonManager.getInstance().personData.data.constellatory = mTv_sign.getText().toString().trim();
                PersonManager.getInstance().personData.data.height = mTv_hight.getText().toString().trim().replace("cm", "");
                PersonManager.getInstance().personData.data.company = mEt_school.getText().toString().trim();
                PersonManager.getInstance().personData.data.obode = mEt_adresss.getText().toString().trim();
                PersonManager.getInstance().personData.data.free = tv_calendar.getText().toString();
                startActivity(new Intent(this, SelectSkillActivity.class));
                break;
        }
    }

    /**
     * Saves the profile. It marks the screen as saved, shows a progress dialog, disables the save
     * button, splits the photos, writes every field into PersonManager's personData and sends the
     * local files with NP_Personal. On state "210" it deletes the removed server images and
     * finishes. Other outcomes re-enable the button and may show a toast.
     */
    private void savePersonData() {
        isSave = true;
        ArrayList<File> files = new ArrayList<>();
        List<String> netImages = new ArrayList<>();
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.show();
        timeoutSeconds = 1800;
        tv_save.setClickable(false);
        for (int i = 0; i < imageUrls.size(); i++) {
            // Any path starting with "http", which also matches "https", counts as an image
            // already on the server. Anything else is treated as a local file path to upload.
            if (imageUrls.get(i).startsWith("http")) {
                netImages.add(imageUrls.get(i));
            } else {
                files.add(new File(imageUrls.get(i)));
            }
        }
        // Relies on initData having stored personData in PersonManager. Suffixes are stripped, so
        // "170cm" is stored as "170" and "25岁" as "25".
        PersonManager.getInstance().personData.data.sex = mTv_sex.getText().toString();
        PersonManager.getInstance().personData.data.occupation = mEt_profession.getText().toString().trim();
        PersonManager.getInstance().personData.data.age = mTv_age.getText().toString().trim().replace("岁", "");
        PersonManager.getInstance().personData.data.constellatory = mTv_sign.getText().toString().trim();
        PersonManager.getInstance().personData.data.height = mTv_hight.getText().toString().trim().replace("cm", "");
        PersonManager.getInstance().personData.data.company = mEt_school.getText().toString().trim();
        PersonManager.getInstance().personData.data.obode = mEt_adresss.getText().toString().trim();
        PersonManager.getInstance().personData.data.free = tv_calendar.getText().toString();
        PersonManager.getInstance().personData.data.jianjie = mEt_introduce.getText().toString().trim();
        // Server images the user removed are those in the loaded profile list but not in
        // netImages. Each one gets its own delete request once the profile save succeeds.
        final List<String> deleteFiles = new ArrayList<>(PersonManager.getInstance().personData.data.images);
        // deleteFiles is captured as a final copy because the response callback uses it after this
        // method has returned.
        deleteFiles.removeAll(netImages);
        new NP_Personal(files).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                // For any response, the dialog is dismissed and the save button re-enabled before
                // the state is checked.
                dialog.dismiss();
                tv_save.setClickable(true);
                if (netData == null) {
                    ToastUtil.show(PersonEditActivity.this, "失败");
                    return;
                }
                netData.checkState();
                if (netData.state.equals("210")) {
                    // Waits 100 ms before queuing each delete request. Three removed images add
                    // about 300 ms before the screen finishes.
                    for (int i = 0; i < deleteFiles.size(); i++) {
                        try {
                            Thread.currentThread().sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        deleteImage(deleteFiles.get(i));
                    }
                    // Both image lists are cleared before finishing. A state other than "210"
                    // keeps the screen open, and isSave stays true.
                    imageUrls.clear();
                    PersonManager.getInstance().getPersonInfo().imageUrls.clear();
                    finish();
                }
                if (netData.state.equals("101")) {
                    ToastUtil.show(PersonEditActivity.this, "内部错误");
                }
                if (netData.state.equals("111")) {
                    ToastUtil.show(PersonEditActivity.this, "错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                dialog.dismiss();
                tv_save.setClickable(true);
                ToastUtil.show(PersonEditActivity.this, "失败");
            }
        });
    }

    /**
     * Sends one delete request per image URL. State "210" needs no action, while a missing body, a
     * failure, "101" or "111" each show a toast.
     */
    private void deleteImage(String image) {
        new NP_DeleteImage(image).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if (netData == null) {
                    ToastUtil.show(PersonEditActivity.this, "更改图片失败，请检查您的网络，稍后再试。");
                    return;
                }
                netData.checkState();
                if (netData.state.equals("210")) {
                }
                if (netData.state.equals("101")) {
                    ToastUtil.show(PersonEditActivity.this, "内部错误");
                }
                if (netData.state.equals("111")) {
                    ToastUtil.show(PersonEditActivity.this, "错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                ToastUtil.show(PersonEditActivity.this, "更改图片失败，请检查您的网络，稍后再试。");
            }
        });
    }

    /**
     * 选择图片
     */
    private void showPopupWindow(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.photo_selector, null);
        TextView tv_photo = (TextView) contentView.findViewById(R.id.take_photo);
        TextView tv_album = (TextView) contentView.findViewById(R.id.album);
        Button btn_cancel = (Button) contentView.findViewById(R.id.cancel_btn);
        //创建PopupWindow实例 并设置具体宽度、高度
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部关闭PopupWindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        PopupWindowOnClick listener = new PopupWindowOnClick();
        tv_photo.setOnClickListener(listener);
        tv_album.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
    }

    /**
     * Probes the camera by opening the default camera and reading its parameters back into it. Any
     * exception makes the result false, and a camera that was opened is released either way.
     */
    public static boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Handles the three popup choices. In the camera branch, the popup closes only when the camera
     * probe succeeds. Otherwise it stays open behind a dialog whose button opens the system
     * Settings screen.
     */
    public class PopupWindowOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:
                    if (isCameraUseable()) {
                        // A fresh Uri is made before each capture so the crop writes to a new
                        // file.
                        imageUri = getImageCropUri();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                        popupWindow.dismiss();
                    } else {
                        final MyDialog myDialog = new MyDialog(PersonEditActivity.this, R.style.MyDialogStyle);
                        View view = myDialog.getCustomView();
                        Button bt_dialog = (Button) view.findViewById(R.id.bt_dialog);
                        bt_dialog.setText("设置");
                        bt_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(settingIntent);
                            }
                        });
                        Button dialog_close = (Button) view.findViewById(R.id.dialog_close);
                        dialog_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        TextView tv_dialog1 = (TextView) view.findViewById(R.id.tv_dialog1);
                        tv_dialog1.setText("您拒绝了系统授权摄像头权限，可能导致无法使用拍照功能。您可以通过以下操作开启权限以恢复功能：设置/应用/示例应用/权限/相机");
                        myDialog.show();
                        ToastUtil.show(PersonEditActivity.this, "未获得摄像头权限");
                    }
                    break;
                case R.id.album:
                    // Gallery picks are cropped with the same square options into a fresh file.
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                    popupWindow.dismiss();
                    break;
                case R.id.cancel_btn:
                    popupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @return Uri
     */
    private Uri getImageCropUri() {
        // The file is named after the current millisecond under "temp" on external storage.
        // Missing parent directories are created first so the crop can write there.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    /**
     * Called for both camera and gallery picks. The picked image is shown at once and uploaded
     * right away, separately from the profile save.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String img = result.getImage().getOriginalPath();
        Glide.with(PersonEditActivity.this).load(img).into(mIv_imageView);
        file = new File(img);
        uploadAvatar(file);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so that TakePhotoActivity can handle its own capture and crop results.
        // Only RESULT_OK results are handled here.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTP_CODE_PICTURE_LIST:
                    // The selector returns only the new picks, and they are appended to imageUrls.
                    // pathList is then refilled with the combined list, so 2 existing images plus
                    // 3 picks give 5. A separate list is needed because handleCommentPicList
                    // clears imageUrls before copying its argument in.
                    List<String> pathList = intent.getStringArrayListExtra("select_result");
                    imageUrls.addAll(pathList);
                    pathList.clear();
                    pathList.addAll(imageUrls);
                    handleCommentPicList(pathList, false);

                    break;

                case REQUESTP_CODE_PICTURE:
                    // The viewer returns the image list as it was when the viewer closed, and that
                    // list replaces the grid.
                    List<String> imageList = intent.getStringArrayListExtra(KEYP_IMAGE_LIST);
                    for (int i = 0; i < imageList.size(); i++) {
                        Log.e("-------", "----image3----" + imageList.get(i));
                    }
                    handleCommentPicList(imageList, false);
                    break;

                case RESULTP_CODE_LARGE_IMAGE:
                    imageUrls = intent.getStringArrayListExtra(KEYP_IMAGE_LIST);
                    handleCommentPicList(imageUrls, true);
                    break;
            }
        }
    }

    /**
     * Uploads the new avatar. On state "210" it reloads the user info from the network and redraws
     * the avatar and name from the refreshed data. A missing body or a failure shows a
     * network-error toast.
     */
    private void uploadAvatar(File file) {
        new NP_EditHead(file).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if (netData == null) {
                    ToastUtil.show(getApplicationContext(), "网络错误,图片上传失败");
                    return;
                }
                netData.checkState();
                if (netData.state.equals("210")) {
                    ToastUtil.show(PersonEditActivity.this, "上传成功");
                    PersonManager.getInstance().getNetUserInfo(new NotifyListener_Success() {
                        @Override
                        public void onNotify(boolean isdata) {
                            // Glide is given the application context, so this load is not tied to
                            // this activity's lifecycle.
                            Glide.with(getApplicationContext()).load(PersonManager.getInstance().getPersonInfo().user_face_url).asBitmap().into(mIv_imageView);
                            name.setText(PersonManager.getInstance().getPersonInfo().user_name);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                ToastUtil.show(getApplicationContext(), "网络错误,图片上传失败");
            }
        });
    }

    /**
     * Shows the cached user name on each return, including the one set on ChangeNameActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        name.setText(PersonManager.getInstance().getPersonInfo().user_name);
    }

    /**
     * Replaces the contents of imageUrls with the given list. It creates the grid adapter if the
     * profile load never did, pushes the list to the adapter and applies the same 3-image height
     * rule as initData.
     */
    private void handleCommentPicList(List<String> list, boolean isDel) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("-------", "----image4----" + list.get(i));
        }
        imageUrls.clear();
        imageUrls.addAll(list);
        if (gvAdapter == null) {
            gvAdapter = new GridViewAdapter(this, imageUrls, true);
            gv.setAdapter(gvAdapter);
        }
        gvAdapter.setList(imageUrls);
        ViewGroup.LayoutParams params = mRl_picture.getLayoutParams();
        if (list.size()<3){
            params.height = DensityUtils.dp2px(ContextUtil.getContext(),170);
            mRl_picture.setLayoutParams(params);
        }else{
            params.height = DensityUtils.dp2px(ContextUtil.getContext(),297);
            mRl_picture.setLayoutParams(params);
        }
    }
}
