/*
 * Shows another member's profile and message board, and lets the viewer follow them, open chat,
 * place a rent order, reply to or delete board entries, and change the page background through a
 * crop-and-upload flow. initData fetches the profile with NP_PeopleInfo and flattens each board
 * post and its two levels of replies into CircleItem and CommentItem objects for a RecyclerView.
 * The RecyclerView's header holds most profile views and its footer links to the full board. Click
 * handlers write the chosen post, comment and author ids into PersonManager's person info before a
 * dialog calls the reply or delete request, and rent order details pass through RentOrderManager.
 * The header's view fields exist only after setAdapter first runs inside the profile response, so
 * code that uses them depends on that response having arrived.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Rent.CircleItem;
import com.dorralin.nnnight.Data.Rent.CommentItem;
import com.dorralin.nnnight.Data.Rent.GetToUserInfo;
import com.dorralin.nnnight.Data.Rent.User;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Order.SubmitMakeRentOrderInfo;
import com.dorralin.nnnight.Parse.Data.Rent.GetPeopleInfo;
import com.dorralin.nnnight.Parse.Order.NP_SubmitMakeRentOrder;
import com.dorralin.nnnight.Parse.Rent.NP_ChangeRentBG;
import com.dorralin.nnnight.Parse.Rent.NP_Delete;
import com.dorralin.nnnight.Parse.Rent.NP_FollowUser;
import com.dorralin.nnnight.Parse.Rent.NP_PeopleInfo;
import com.dorralin.nnnight.Parse.Rent.NP_Reply;
import com.dorralin.nnnight.Parse.Rong.NP_GetToUserInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.UI.Adapter.Other.GridViewAdapter;
import com.dorralin.nnnight.UI.Adapter.Other.ShowRentSkillAdapter;
import com.dorralin.nnnight.UI.Adapter.Rent.RentPeopleInfoAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.AffirmOrderDialog;
import com.dorralin.nnnight.Utils.CommonUtils;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.MyDialog;
import com.dorralin.nnnight.Utils.ScreenDialog;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.umeng.socialize.utils.ContextUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends TakePhotoActivity so that takeSuccess and takeCancel receive the cropped background
 * image, and acts as RongIM's user info provider, which initData registers.
 */
public class RentPeopleInfoActivity extends TakePhotoActivity implements RongIM.UserInfoProvider {
    /**
     * Intent extra keys for the image list and the tapped index, both sent to
     * CommentLargeImageActivity when a profile photo is opened.
     */
    public static final String KEYR_IMAGE_LIST = "rimageList";
    public static final String KEYR_CURRENT_INDEX = "rcurrentIndex";
    private CompressConfig compressConfig; //压缩
    private PopupWindow popupWindow;
    private ImageView back;
    private TextView mTv_nick;
    private ImageView mIv_head;
    private TextView city;
    private TextView age;
    private TextView price;
    private RelativeLayout mRl_picture;
    private TextView introduce;
    private TextView title;
    private TextView mTv_ren_content;
    private TextView sex;
    private ImageView mIv_follow;
    /**
     * Mirrors the follow icon: true when the server reports any follow value other than "2", or
     * after the user taps follow; FollowUser's failure path resets it.
     */
    private boolean isfollow = false;
    private ImageView mIv_rent_bg;
    private File file;//背景照片
    private CropOptions cropOptions; //裁剪
    private TakePhoto takePhoto;
    private Uri imageUri;
    private RelativeLayout mRl_bg;
    private LinearLayoutManager mlinearManager;
    private RecyclerView rent_recycler;
    private RentPeopleInfoAdapter mRentPeopleInfoAdapter;
    /**
     * One list object reused on every reload: initData clears it and refills it, and setAdapter
     * hands this same list to the adapter, so the adapter and the activity share it.
     */
    private List<CircleItem> circleItems = new ArrayList<>();
    private ImageView talk;
    private ImageView gorent;
    private GridView gv;
    private GridViewAdapter gvAdapter;
    private ScreenDialog mScreenDialog;
    /**
     * Profile photo URLs, filled in the profile response and passed both to the grid adapter and
     * to the large image viewer.
     */
    ArrayList<String> images = new ArrayList<>();
    private final int MAX_PIC = 6;
    /**
     * Request code used when the large image viewer is started for a result.
     */
    private final int REQUESTR_CODE_PICTURE = 6;
    private final int RESULTR_CODE_LARGE_IMAGE = 7;
    /**
     * Comment list of the post being built; initData replaces it with a new list for each post, so
     * each CircleItem keeps its own comments.
     */
    private List<CommentItem> commentItems;
    private LinearLayout ll_bottom;
    private TextView mTv_skill;
    private TextView mTv_picture;
    private GridView mGv_skill_noScroll;
    private TextView high;
    private TextView obode;
    private TextView constellatory;
    /**
     * Dialog type from the last screendialogShow call: 1 means delete, 2 means reply to a post, 3
     * means reply to a comment. The send button reads it to pick the reply status.
     */
    private int isBoardcomment;
    private EditText input_edit;
    private TextView send_btn;
    private RelativeLayout editTextBodyLl;
    /**
     * True when the profile response has at least one title entry; the rent button opens the rent
     * form only when this is true.
     */
    private boolean isRent = false;
    private boolean cameraPermissionRequested = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView, yet its response handler needs the views from initView,
        // so this order relies on the request finishing after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_people_info);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ischat 1 swaps the rent button icon to the pay icon; ischat 2 hides the chat and rent
        // buttons and asks for the camera, which the header background change also requires. Any
        // other value leaves the buttons unchanged.
        if (PersonManager.getInstance().getPersonInfo().ischat == 1) {
            gorent.setImageResource(R.mipmap.rent_pay);
        } else if (PersonManager.getInstance().getPersonInfo().ischat == 2) {
            talk.setVisibility(View.GONE);
            gorent.setVisibility(View.GONE);
            // Runtime camera permission exists only from API 23. The request is made at most
            // once per screen while it is still not granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!cameraPermissionRequested && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionRequested = true;
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 3000);
                }
            }
        }
    }

    /**
     * Loads the profile and board and fills every header view. It is called from onCreate and
     * again after a reply or delete succeeds, so each step must tolerate running again on an
     * already filled screen.
     */
    private void initData() {
        // Registers this activity so RongIM asks getUserInfo for names and avatars of chat users.
        RongIM.setUserInfoProvider(this, true);
        //初始化数据
        circleItems.clear();
        // The adapter is told about the cleared list right away, so a reload shows an empty board
        // until the new data arrives.
        if (mRentPeopleInfoAdapter != null) {
            mRentPeopleInfoAdapter.notifyDataSetChanged();
        }
        // A failed request is ignored, so the screen keeps whatever it showed before.
        new NP_PeopleInfo().doHttp(new Callback<GetPeopleInfo>() {
            @Override
            public void onResponse(Call<GetPeopleInfo> call, Response<GetPeopleInfo> response) {

                GetPeopleInfo info = response.body();
                // An empty body changes nothing on screen; only state "200" fills the views.
                if (info == null) {
                    return;
                }
                info.checkState();
                if (info.state.equals("200")) {
                    List<GetPeopleInfo.DataBean.MachineBean> machine = info.data.machine;
                    // A missing post list counts as zero posts, so the board is emptied but the
                    // rest of the profile still loads.
                    int size = machine == null ? 0 : machine.size();
                    if (info.data.machine != null) {
                        for (int i = 0; i < size; i++) {
                            // Each post gets a fresh comment list; reusing one list would give
                            // every post the same comments.
                            List<GetPeopleInfo.DataBean.MachineBean.ReplyBean> reply = machine.get(i).getReply();
                            int size1 = reply.size();
                            commentItems = new ArrayList<>();
                            commentItems.clear();
                            // A post with no replies is added with an empty comment list.
                            if (size1 < 1) {
                                circleItems.add(new CircleItem(
                                        machine.get(i).content,
                                        machine.get(i).user_nick,
                                        machine.get(i).head_img,
                                        machine.get(i).created_date,
                                        machine.get(i).machine_images,
                                        machine.get(i).user_id,
                                        machine.get(i).id,
                                        commentItems));
                            } else {
                                // Replies are flattened in order: each first level reply, then its
                                // second level replies right after it. Example: replies A with
                                // none and B with three gives A, B, B1, B2, B3, five items.
                                for (int i1 = 0; i1 < size1; i1++) {
                                    List<GetPeopleInfo.DataBean.MachineBean.ReplyBean.ReplyLevel2Bean> reply_level2 = reply.get(i1).getReply_level2();
                                    int size2 = reply_level2.size();
                                    // A reply without second level replies stores the reply's own
                                    // id as the first CommentItem value; a reply with them stores
                                    // the post id there instead.
                                    if (size2 < 1) {
                                        commentItems.add(new CommentItem(
                                                reply.get(i1).getId(),
                                                new User(reply.get(i1).reply_id, reply.get(i1).reply_nick),
                                                null,
                                                reply.get(i1).reply_content,
                                                reply.get(i1).id,
                                                reply.get(i1).rid
                                        ));
                                    } else {
                                        // The parent reply comes first, so its sub-replies appear
                                        // below it in the list.
                                        commentItems.add(new CommentItem(
                                                machine.get(i).getId(),
                                                new User(reply.get(i1).reply_id, reply.get(i1).reply_nick),
                                                null,
                                                reply.get(i1).reply_content,
                                                reply.get(i1).id,
                                                reply.get(i1).rid
                                        ));

                                        if (size2 >= 1) {
                                            // Second level entries carry both the replier and the
                                            // user they answered (machine_id and machine_nick),
                                            // which gives the adapter a "who replied to whom"
                                            // pair.
                                            for (int i2 = 0; i2 < size2; i2++) {
                                                commentItems.add(new CommentItem(
                                                        machine.get(i).getId(),
                                                        new User(reply_level2.get(i2).reply_id, reply_level2.get(i2).reply_nick),
                                                        new User(reply_level2.get(i2).machine_id, reply_level2.get(i2).machine_nick),
                                                        reply_level2.get(i2).reply_content,
                                                        reply_level2.get(i2).id,
                                                        reply_level2.get(i2).rid
                                                ));
                                            }
                                        }
                                    }
                                }
                                // The post is added after all its replies are flattened, with the
                                // same commentItems list just filled.
                                circleItems.add(new CircleItem(
                                        machine.get(i).content,
                                        machine.get(i).user_nick,
                                        machine.get(i).head_img,
                                        machine.get(i).created_date,
                                        machine.get(i).machine_images,
                                        machine.get(i).user_id,
                                        machine.get(i).id,
                                        commentItems));
                            }
                        }
                    }
                    // Must come before the header updates below: on the first load the header, and
                    // with it gv, mRl_picture, mIv_follow and the other header fields, is created
                    // inside setAdapter.
                    setAdapter(circleItems);

                    // With photos, the grid is shown and the empty text hidden; the URLs are
                    // copied into the images field so the viewer later gets the same list.
                    if (info.data.images.size() > 0) {
                        gv.setVisibility(View.VISIBLE);
                        mTv_picture.setVisibility(View.GONE);
                        images.clear();
                        for (int i = 0; i < info.data.images.size(); i++) {
                            images.add(info.data.images.get(i));
                        }
                        gvAdapter = new GridViewAdapter(RentPeopleInfoActivity.this, images, false);
                        gv.setAdapter(gvAdapter);
                        gvAdapter.setList(images);
                    } else {
                        gv.setVisibility(View.GONE);
                        mTv_picture.setVisibility(View.VISIBLE);
                    }

                    //动态计算照片位置高度
                    ViewGroup.LayoutParams layoutParams = mRl_picture.getLayoutParams();
                    // The photo area height follows the photo count: fewer than 4 photos gives
                    // 170dp, for example 3 photos; 4 or more gives 297dp.
                    if (info.data.images.size() < 4) {
                        layoutParams.height = DensityUtils.dp2px(ContextUtil.getContext(), 170);
                        mRl_picture.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.height = DensityUtils.dp2px(ContextUtil.getContext(), 297);
                        mRl_picture.setLayoutParams(layoutParams);

                    }

                    // With no skills the grid is hidden and the empty text shown instead.
                    if (info.data.skill.size() > 0) {
                        mGv_skill_noScroll.setVisibility(View.VISIBLE);
                        mTv_skill.setVisibility(View.GONE);
                        //showSkill
                        ShowRentSkillAdapter adapter = new ShowRentSkillAdapter(RentPeopleInfoActivity.this, info.data.skill);
                        mGv_skill_noScroll.setAdapter(adapter);
                    } else {
                        mGv_skill_noScroll.setVisibility(View.GONE);
                        mTv_skill.setVisibility(View.VISIBLE);

                    }

                    // "2" means not followed; any other value shows the followed icon and sets
                    // isfollow to true.
                    if (info.data.follow.equals("2")) {
                        mIv_follow.setImageResource(R.mipmap.peopleinfo_praise_0);
                        isfollow = false;
                    } else {
                        mIv_follow.setImageResource(R.mipmap.peopleinfo_praise_1);
                        isfollow = true;
                    }
                    // initUserinfo also stores this id in touserId, so the following line writes
                    // the same value again.
                    initUserinfo(info.data.u);
                    PersonManager.getInstance().touserId = info.data.u;
                    // Empty text or "0" counts as unset, so age 0 shows the placeholder; otherwise
                    // the value gets the years suffix, for example "25" becomes "25岁". Height uses
                    // the same rule with a cm suffix.
                    if ((info.data.age.length() > 0) && (!info.data.age.equals("0"))) {
                        age.setText(info.data.age + "岁");
                    } else {
                        age.setText("未填写");
                    }
                    if ((info.data.height.length() > 0) && (!info.data.height.equals("0"))) {
                        high.setText(info.data.height + "cm");
                    } else {
                        high.setText("未填写");
                    }
                    // An empty price leaves the price view untouched.
                    if (info.data.price.length() > 0) {
                        price.setText(info.data.price + "/小时");
                    }
                    // Titles are joined with single spaces, for example ["a","b"] becomes "a b";
                    // an empty list marks the user as not renting.
                    if (info.data.title.size() > 0) {
                        isRent = true;
                        mTv_ren_content.setText(TextUtils.join(" ", info.data.title));
                    } else {
                        isRent = false;
                    }
                    if (info.data.abstractX.length() > 0) {
                        introduce.setText(info.data.abstractX);
                    } else {
                        introduce.setText("未填写自我介绍");
                    }
                    if (info.data.obode.length() > 0) {
                        obode.setText(info.data.obode);
                    } else {
                        obode.setText("未填写");
                    }
                    if (info.data.constellatory.length() > 0) {
                        constellatory.setText(info.data.constellatory);
                    } else {
                        constellatory.setText("未填写");
                    }

                    mTv_nick.setText(info.data.nick);
                    ImageLoader.getInstance().displayImage(info.data.head_img, mIv_head);

                    // The built-in rent background is shown while loading and when loading fails.
                    Glide.with(RentPeopleInfoActivity.this)
                            .load(info.data.getBackground())
                            .placeholder(R.mipmap.rent_bg)
                            .error(R.mipmap.rent_bg)
                            .into(mIv_rent_bg);

                    // Both null and empty sex show the placeholder.
                    if ((info.data.sex == null) || ("".equals(info.data.sex))) {
                        sex.setText("未选择");
                    } else {
                        sex.setText(info.data.sex);
                    }


                }
            }

            // Failure changes nothing on screen.
            @Override
            public void onFailure(Call<GetPeopleInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Crop settings force a 1:1 square through TakePhoto's own crop screen and are reused for
        // both camera and gallery picks.
        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create(); //指定裁剪操作，例如裁剪的宽高比
        // Compression limits the result to 50 * 1024 = 51200 bytes and 800 pixels; the true flag
        // is passed to TakePhoto together with this config.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create(); //如果指定压缩会得到经过压缩的照片
        takePhoto.onEnableCompress(compressConfig, true);
        high = (TextView) findViewById(R.id.tv_high);
        constellatory = (TextView) findViewById(R.id.tv_constellatory);
        obode = (TextView) findViewById(R.id.tv_obode);
        mIv_rent_bg = (ImageView) findViewById(R.id.iv_rent_bg);
        rent_recycler = (RecyclerView) findViewById(R.id.rv_rent_list);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        editTextBodyLl = (RelativeLayout) findViewById(R.id.rl_info);
        input_edit = (EditText) findViewById(R.id.input_edit);
        send_btn = (TextView) findViewById(R.id.send_btn);
        // Empty or whitespace only input shows a toast and closes the input bar without sending
        // anything.
        send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(input_edit.getText().toString().trim())) {
                    Toast.makeText(RentPeopleInfoActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                    updateEditTextBodyVisible(View.GONE);
                    return;
                }

                String content = input_edit.getText().toString().trim();

                // isBoardcomment 2 (post reply) sends status "1", and 3 (comment reply) sends
                // status "2"; any other value sends nothing, but the bar still closes.
                if (isBoardcomment == 2) {
                    ReplyMessage("1", content);
                } else if (isBoardcomment == 3) {
                    ReplyMessage("2", content);
                }

                updateEditTextBodyVisible(View.GONE);
            }
        });

        //主动隐藏输入法一次
        if (!CommonUtils.isShowSoftInput(this)) {
            updateEditTextBodyVisible(View.GONE);
        }

        // Chat needs a logged-in user; PersonManager's isMainMessage is set to "2" before
        // HomeActivity opens, and a guest is sent to login instead.
        talk = (ImageView) findViewById(R.id.bt_rent_talk);
        //聊天
        talk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonManager.getInstance().isHavePersonInfo) {
                    PersonManager.getInstance().isMainMessage = "2";
                    startActivity(new Intent(RentPeopleInfoActivity.this, HomeActivity.class));
                } else {
                    App.getInstance().tos("请先登录");
                    Intent intent = new Intent(RentPeopleInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The rent button has three outcomes for a logged-in user: ischat 1 confirms and pays an
        // order, otherwise a renting user opens the rent form, and a user who is not renting gets
        // a hint to remind them by chat.
        gorent = (ImageView) findViewById(R.id.bt_rent_go);
        gorent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PersonManager.getInstance().isHavePersonInfo) {
                    // The confirm dialog shows skill, start time, duration and address taken from
                    // RentOrderManager's rentinfo, which another screen must have filled.
                    if (PersonManager.getInstance().getPersonInfo().ischat == 1) {
                        final AffirmOrderDialog affirmOrderDialog = new AffirmOrderDialog(RentPeopleInfoActivity.this, 1);
                        affirmOrderDialog.setYesOnclickListener("马上支付", new AffirmOrderDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // On state "200" the order id and price go into RentOrderManager's
                                // rentinfo before RentPayActivity starts, so the pay screen reads
                                // them from there.
                                new NP_SubmitMakeRentOrder().doHttp(new Callback<SubmitMakeRentOrderInfo>() {
                                    @Override
                                    public void onResponse(Call<SubmitMakeRentOrderInfo> call, Response<SubmitMakeRentOrderInfo> response) {
                                        if (response.body() == null) {
                                            ToastUtil.show(RentPeopleInfoActivity.this, "网络错误");
                                            return;
                                        }
                                        response.body().checkState();
                                        if (response.body().state.equals("200")) {
                                            SubmitMakeRentOrderInfo info = response.body();
                                            RentOrderManager.getInstance().rentinfo.ord_oid = info.data.oid;
                                            RentOrderManager.getInstance().rentinfo.ord_price = info.data.price;
                                            Intent intent = new Intent();
                                            intent.setClass(RentPeopleInfoActivity.this, RentPayActivity.class);
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SubmitMakeRentOrderInfo> call, Throwable t) {
                                        ToastUtil.show(RentPeopleInfoActivity.this, "网络错误");

                                    }
                                });

                                // The dialog closes as soon as the request is sent, without
                                // waiting for its response.
                                affirmOrderDialog.dismiss();
                            }
                        });
                        affirmOrderDialog.setNoOnclickListener(new AffirmOrderDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                affirmOrderDialog.dismiss();
                            }
                        });

                        affirmOrderDialog.setText1(RentOrderManager.getInstance().rentinfo.skill);
                        affirmOrderDialog.setText2(RentOrderManager.getInstance().rentinfo.strat_time);
                        affirmOrderDialog.setText3(RentOrderManager.getInstance().rentinfo.duration);
                        affirmOrderDialog.setText4(RentOrderManager.getInstance().rentinfo.see_adress);


                        affirmOrderDialog.setCanceledOnTouchOutside(true);
                        affirmOrderDialog.setCancelable(true);
                        affirmOrderDialog.show();
                    } else {
                        // isRent comes from the last profile response; before that response
                        // arrives it is false.
                        if (isRent) {
                            Intent intent = new Intent();
                            intent.setClass(RentPeopleInfoActivity.this, RentInfoActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(RentPeopleInfoActivity.this, "对方未发布出租，可进行聊天提醒~");
                        }
                    }
                } else {
                    App.getInstance().tos("请先登录");
                    Intent intent = new Intent(RentPeopleInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the viewed user's id, then fetches their chat name and avatar into PersonManager.
     */
    private void initUserinfo(String id) {
        PersonManager.getInstance().touserId = id;
        new NP_GetToUserInfo().doHttp(new Callback<GetToUserInfo>() {
            @Override
            public void onResponse(Call<GetToUserInfo> call, Response<GetToUserInfo> response) {
                GetToUserInfo info = response.body();
                if (info == null) {
                    return;
                }
                info.checkState();
                // On state "200" the viewed user's avatar and nick are saved before being pushed
                // to RongIM's cache.
                if (info.state.equals("200")) {
                    PersonManager.getInstance().touserface_url = info.data.imgurl;
                    PersonManager.getInstance().tousernick = info.data.name;

                    // Both the logged-in user and the viewed user are refreshed in RongIM's cache,
                    // so chat shows current names and avatars for both sides.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                            PersonManager.getInstance().getPersonInfo().user_id,
                            PersonManager.getInstance().getPersonInfo().user_name,
                            Uri.parse(PersonManager.getInstance().getPersonInfo().user_face_url)
                    ));

                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                            PersonManager.getInstance().touserId,
                            PersonManager.getInstance().tousernick,
                            Uri.parse(PersonManager.getInstance().touserface_url)
                    ));

                }
            }

            @Override
            public void onFailure(Call<GetToUserInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 初始化适配器
     *
     * @param list
     */
    private void setAdapter(List<CircleItem> list) {
        // Creates the adapter, header, footer and click listeners only once; later reloads just
        // pass the list to setNewData.
        if (mRentPeopleInfoAdapter == null) {
            mlinearManager = new LinearLayoutManager(this);
            rent_recycler.setLayoutManager(mlinearManager);
            // The header and footer are added before the adapter is attached; the header creation
            // assigns the profile view fields that initData then fills.
            mRentPeopleInfoAdapter = new RentPeopleInfoAdapter(R.layout.adapter_item_rent_messageboard, list);
            mRentPeopleInfoAdapter.addHeaderView(getHeaderView());
            mRentPeopleInfoAdapter.addFooterView(getFooterView());
            rent_recycler.setAdapter(mRentPeopleInfoAdapter);
            // Child clicks on a post's title area set the post id and poster id in PersonManager,
            // then choose delete or reply.
            rent_recycler.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    CircleItem circleItem = (CircleItem) adapter.getData().get(position);
                    PersonManager.getInstance().getPersonInfo().user_ingid = circleItem.getId();//帖子id
                    PersonManager.getInstance().getPersonInfo().user_leaveid = circleItem.userid;//发帖人id
                    String user_id = PersonManager.getInstance().getPersonInfo().user_id;//登录用户id
                    switch (view.getId()) {
                        case R.id.rl_item_title:        //删除帖子

                            // Own post: a delete dialog with the post id and status "1". Someone
                            // else's post: a reply dialog (type 2) with no id.
                            if (PersonManager.getInstance().getPersonInfo().user_leaveid.equals(user_id)) {    //判断该帖子是否属于当前人用户
                                screendialogShow(PersonManager.getInstance().getPersonInfo().user_ingid, "1", 1);
                            } else {      //不属于
                                screendialogShow("", "1", 2);
                            }
                            break;


                    }
                }
            });
            // Clicks on one comment inside a post; ItemPosition counts the header row, which is
            // why one is subtracted below.
            mRentPeopleInfoAdapter.setOnReplayItemClickListener(new RentPeopleInfoAdapter.onMyClickListener() {

                @Override
                public void onClick(BaseQuickAdapter adapter, int position) {
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, int ItemPosition, int position) {
                    CircleItem circleItem = (CircleItem) adapter.getData().get(ItemPosition - 1);//ItemPosition-1头布局处理BUG
                    // user_commentid is the comment's userId when userRid is "0", otherwise
                    // userRid.
                    if (circleItem.comments.get(position).userRid.equals("0")) {     //用户评论的是一级评论
                        PersonManager.getInstance().getPersonInfo().user_commentid = circleItem.comments.get(position).userId;
                    } else {       //用户评论的是二级评论
                        PersonManager.getInstance().getPersonInfo().user_commentid = circleItem.comments.get(position).userRid;
                    }
                    PersonManager.getInstance().getPersonInfo().user_ingid = circleItem.getId();//帖子id
                    String user_id = PersonManager.getInstance().getPersonInfo().user_id;//登录用户id
                    PersonManager.getInstance().getPersonInfo().user_leaveid = circleItem.comments.get(position).getUser().getId();//评论人id
                    PersonManager.getInstance().getPersonInfo().user_leavename = circleItem.comments.get(position).getUser().getName();//评论人昵称
                    // Own comment: user_commentid is reset to userId and a delete dialog opens
                    // with status "2". Someone else's comment: a reply dialog of type 3.
                    if (user_id.equals(PersonManager.getInstance().getPersonInfo().user_leaveid)) {     //判断该评论是否属于当前用户
                        PersonManager.getInstance().getPersonInfo().user_commentid = circleItem.comments.get(position).userId;
                        screendialogShow(PersonManager.getInstance().getPersonInfo().user_commentid, "2", 1);
                    } else {      //不属于
                        screendialogShow("", "2", 3);
                    }
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, int ItemPosition, int position) {

                }
            });
        } else {
            // The adapter shows the newly filled shared list.
            mRentPeopleInfoAdapter.setNewData(list);
        }
    }

    /**
     * 获取头部view
     *
     * @return
     */
    private View getHeaderView() {
        // Inflates the profile header and assigns the header view fields and their listeners;
        // setAdapter calls it once, on the first board load.
        View header_view = getLayoutInflater().inflate(R.layout.item_rent_people_head, (ViewGroup) rent_recycler.getParent(), false);
        back = (ImageView) header_view.findViewById(R.id.iv_back);
        //返回
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // The background can be changed only when ischat is 2; other values ignore the tap.
        mRl_bg = (RelativeLayout) header_view.findViewById(R.id.rl_bg);
        mRl_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonManager.getInstance().getPersonInfo().ischat == 2) {
                    showPopupWindow(mRl_bg);
                }
            }
        });
        mTv_nick = (TextView) header_view.findViewById(R.id.tv_nick);
        mIv_head = (ImageView) header_view.findViewById(R.id.iv_head);
        city = (TextView) header_view.findViewById(R.id.tv_city);
        age = (TextView) header_view.findViewById(R.id.tv_age);
        price = (TextView) header_view.findViewById(R.id.tv_price);
        mRl_picture = (RelativeLayout) header_view.findViewById(R.id.rl_picture);
        introduce = (TextView) header_view.findViewById(R.id.tv_introduce_content);
        title = (TextView) header_view.findViewById(R.id.tv_title);
        mTv_ren_content = (TextView) header_view.findViewById(R.id.tv_ren_content);
        sex = (TextView) header_view.findViewById(R.id.tv_sex);
        mIv_follow = (ImageView) header_view.findViewById(R.id.iv_follow);
        mIv_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and icon flip before the request. The value sent follows the new state:
                // "1" (follow) when isfollow is now true, "2" (unfollow) otherwise. A failed
                // request reverts the flip; the server response is not used.
                if (isfollow) {
                    mIv_follow.setImageResource(R.mipmap.peopleinfo_praise_0);
                    isfollow = false;
                } else {
                    mIv_follow.setImageResource(R.mipmap.peopleinfo_praise_1);
                    isfollow = true;
                }
                String user_type = isfollow ? "1" : "2";
                FollowUser(user_type);
            }
        });

        // Opens PublishMessageActivity to write a new board message.
        RelativeLayout rl_message_board = (RelativeLayout) header_view.findViewById(R.id.rl_message_board);
        rl_message_board.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentPeopleInfoActivity.this, PublishMessageActivity.class);
                startActivity(intent);
            }
        });

        mTv_skill = (TextView) header_view.findViewById(R.id.tv_skill);
        mTv_picture = (TextView) header_view.findViewById(R.id.tv_picture);
        gv = (GridView) header_view.findViewById(R.id.gv_picture_noScroll);
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the static select field of CommentLargeImageActivity to "4" before launch,
                // and passes the tapped index with the full images list.
                CommentLargeImageActivity.select = "4";
                Intent intent = new Intent(RentPeopleInfoActivity.this, CommentLargeImageActivity.class);
                intent.putExtra(KEYR_CURRENT_INDEX, position);
                intent.putStringArrayListExtra(KEYR_IMAGE_LIST, images);
                startActivityForResult(intent, REQUESTR_CODE_PICTURE);//启动浏览页面

            }

        });
        mGv_skill_noScroll = (GridView) header_view.findViewById(R.id.gv_skill_noScroll);//展示技能

        return header_view;
    }

    /**
     * Builds a bottom sheet style dialog whose confirm action depends on type. The chosen type is
     * kept in isBoardcomment for the send button.
     */
    private void screendialogShow(final String id, final String status, int type) {
        isBoardcomment = type;
        mScreenDialog = new ScreenDialog(this);
        // Type 1 deletes the given id with the given status; types 2 and 3 open the comment input.
        // The id and status parameters are used only by type 1.
        if (type == 1) {
            mScreenDialog.setYesOnclickListener("删除", new ScreenDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    deleteMessage(id, status);
                    mScreenDialog.dismiss();
                }
            });
        } else if (type == 2) {
            mScreenDialog.setYesOnclickListener("回复", new ScreenDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    updateEditTextBodyVisible(View.VISIBLE);
                    mScreenDialog.dismiss();
                }
            });
        } else if (type == 3) {
            mScreenDialog.setYesOnclickListener("回复", new ScreenDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    updateEditTextBodyVisible(View.VISIBLE);
                    mScreenDialog.dismiss();
                }
            });
        }

        // Every type has a cancel button that only closes the dialog.
        mScreenDialog.setNoOnclickListener("取消", new ScreenDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mScreenDialog.dismiss();
            }
        });
        // Removing the decor padding and setting full width with bottom gravity makes the dialog
        // span the screen's bottom edge.
        Window window = mScreenDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mScreenDialog.setCanceledOnTouchOutside(true);
        mScreenDialog.setCancelable(true);
        mScreenDialog.show();
    }

    /**
     * 获取尾部view
     *
     * @return
     */
    public View getFooterView() {
        // The footer links to MessageBoardActivity for the full board.
        View header_view = getLayoutInflater().inflate(R.layout.item_rent_people_footer, (ViewGroup) rent_recycler.getParent(), false);
        RelativeLayout rl_more_messageboard = (RelativeLayout) header_view.findViewById(R.id.rl_more_messageboard);
        rl_more_messageboard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentPeopleInfoActivity.this, MessageBoardActivity.class);
                startActivity(intent);
            }
        });
        return header_view;
    }

    /**
     * 留言板回复
     */
    private void ReplyMessage(String status, String content) {
        // Reply status "1" answers a post and "2" answers a comment. Success here is state "210",
        // which clears the board and reloads everything through initData; "101" and "111" only
        // show toasts.
        new NP_Reply(status, content).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData data = response.body();
                if (data == null) {
                    return;
                }
                data.checkState();
                if (data.state.equals("210")) {
                    circleItems.clear();
                    initData();
                }
                if (data.state.equals("101")) {
                    ToastUtil.show(RentPeopleInfoActivity.this, "内部错误");
                }
                if (data.state.equals("111")) {
                    ToastUtil.show(RentPeopleInfoActivity.this, "错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
            }
        });
    }

    /**
     * 关注用户
     *
     * @param user_status
     */
    private void FollowUser(final String user_status) {
        // The target user is PersonManager's user_showid, not the touserId set from the profile
        // response.
        new NP_FollowUser(user_status, PersonManager.getInstance().getPersonInfo().user_showid).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData data = response.body();
                if (data == null) {
                    // An empty body is routed to onFailure so the icon flip is undone the same way
                    // as for a network error.
                    onFailure(call, null);
                    return;
                }
                data.checkState();
                if (data.state.equals("200")) {
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                // Restores the state from before the tap: a failed follow ("1") leaves isfollow
                // false, and a failed unfollow ("2") leaves it true.
                isfollow = !"1".equals(user_status);
                mIv_follow.setImageResource(isfollow ? R.mipmap.peopleinfo_praise_1 : R.mipmap.peopleinfo_praise_0);

            }
        });
    }

    /**
     * 删除留言板
     */
    private void deleteMessage(String news_id, String news_status) {
        // News status "1" deletes a post and "2" a comment. State "210" reloads the board; "101"
        // shows a toast and reloads as well; "111" only shows a toast.
        new NP_Delete(news_id, news_status).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData data = response.body();
                if (data == null) {
                    return;
                }
                data.checkState();
                if (data.state.equals("210")) {
                    circleItems.clear();
                    initData();
                }
                if (data.state.equals("101")) {
                    ToastUtil.show(RentPeopleInfoActivity.this, "内部错误");
                    circleItems.clear();
                    initData();
                }
                if (data.state.equals("111")) {
                    ToastUtil.show(RentPeopleInfoActivity.this, "错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {

            }
        });
    }

    /**
     * 显示或隐藏评论输入框
     *
     * @param visibility
     */
    public void updateEditTextBodyVisible(int visibility) {
        // VISIBLE and GONE also toggle the keyboard and the bottom action bar; any other value,
        // such as INVISIBLE, only changes the input bar.
        editTextBodyLl.setVisibility(visibility);

        // When the input opens, the bottom bar hides, so the input takes its place.
        if (View.VISIBLE == visibility) {
            input_edit.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(input_edit.getContext(), input_edit);

            ll_bottom.setVisibility(View.GONE);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(input_edit.getContext(), input_edit);
            // Restores the bottom bar after the keyboard hides.
            editTextBodyLl.setVisibility(visibility);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 底部弹窗
     *
     * @param parent
     */
    private void showPopupWindow(View parent) {
        // Builds a new popup each time it is called, anchored to the bottom of the given parent
        // view.
        View view = getLayoutInflater().inflate(R.layout.photo_selector, null);
        // This local TextView has the same name as the takePhoto field; PopupWindowOnClick uses
        // the field, where the TakePhoto instance is kept.
        TextView takePhoto = (TextView) view.findViewById(R.id.take_photo);
        TextView photo = (TextView) view.findViewById(R.id.album);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets Back and outside touches close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);     //使得Back可用
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // One listener serves all three options and tells them apart by view id.
        PopupWindowOnClick popupWindowOnClick = new PopupWindowOnClick();
        takePhoto.setOnClickListener(popupWindowOnClick);
        photo.setOnClickListener(popupWindowOnClick);
        cancelBtn.setOnClickListener(popupWindowOnClick);
    }

    /**
     * popuwindow监听事件
     */
    public class PopupWindowOnClick implements View.OnClickListener {

        /**
         * Camera and gallery picks each get a new file URI and use the shared crop options;
         * results arrive in takeSuccess.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_photo:
                    // If the camera cannot be opened, the popup stays open and a dialog explains
                    // how to grant camera access, with a button to the system settings.
                    if (isCameraUseable()) {
                        imageUri = getImageCropUri();
                        takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                        popupWindow.dismiss();
                    } else {
                        final MyDialog myDialog = new MyDialog(RentPeopleInfoActivity.this, R.style.MyDialogStyle);
                        View view = myDialog.getCustomView();
                        Button bt = (Button) view.findViewById(R.id.bt_dialog);
                        bt.setText("设置");
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);

                            }
                        });
                        Button bt_dialog_close = (Button) view.findViewById(R.id.dialog_close);
                        bt_dialog_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();

                            }
                        });
                        TextView tv_dialog1 = (TextView) view.findViewById(R.id.tv_dialog1);
                        tv_dialog1.setText("您拒绝了系统授权摄像头权限，可能导致无法使用拍照功能。您可以通过以下操作开启权限以恢复功能：设置/应用/月色娱乐/权限/相机");
                        myDialog.show();
                        ToastUtil.show(RentPeopleInfoActivity.this, "未获得摄像头权限");
                    }
                    break;
                // Gallery picks do not need the camera check.
                case R.id.album:
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                    popupWindow.dismiss();
                    break;
                case R.id.cancel_btn:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查相机权限
     *
     * @return
     */
    public static boolean isCameraUseable() {
        // Tests camera access by opening the camera and writing back its own parameters; any
        // exception counts as unusable, and an opened camera is released.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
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
     * Each call names a new JPEG under the external storage temp folder by current milliseconds,
     * for example "/temp/<millis>.jpg", and creates the folder if it is missing.
     */
    private Uri getImageCropUri() {
        File imageFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        return Uri.fromFile(imageFile);
    }

    /**
     * Shows the picked image in the header background at once, then uploads the same file.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String imagePath = result.getImage().getOriginalPath();
        Glide.with(this).load(imagePath).into(mIv_rent_bg);
        file = new File(imagePath);
        uploadAvatar(file);
    }

    /**
     * 上传背景图
     *
     * @param file
     */
    private void uploadAvatar(File file) {
        // Only state "210" confirms the upload with a toast; an empty body or network failure
        // shows an error toast, and the new background stays on screen either way.
        new NP_ChangeRentBG(file).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData data = response.body();
                if (data == null) {
                    ToastUtil.show(getApplicationContext(), "网络错误,图片上传失败");
                    return;
                }
                data.checkState();
                if (data.state.equals("210")) {
                    ToastUtil.show(RentPeopleInfoActivity.this, "上传成功");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                ToastUtil.show(getApplicationContext(), "网络错误,图片上传失败");
            }
        });
    }

    /**
     * Cancelling the pick keeps the current background and sends nothing.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * 回调自己好友信息
     *
     * @param userId
     * @return
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Looks up the chat user in PersonManager's userIdList by id and returns the first match
        // with name and avatar.
        for (Friend friend : PersonManager.getInstance().userIdList) {
            if (friend.getId().equals(userId)) {
                return new UserInfo(friend.getId(), friend.getName(), Uri.parse(friend.getHead_img()));
            }
        }
        // null when the id is not in the list.
        return null;
    }
}
