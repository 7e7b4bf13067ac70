/*
 * Shows one posted request in detail and lets a logged-in user register interest in it. onCreate
 * starts the detail request and then binds the views. The Retrofit callback fills the views,
 * rebuilds the picture and avatar grids, and stores the poster's user id and the order id in
 * userid and oid. Those two fields stay null until a load succeeds, so the header tap and the
 * interest button do nothing before then. An interest request that gets a response body reloads
 * the details through initData, which refreshes the interested count and avatars.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetNeedNewInfo;
import com.dorralin.nnnight.Parse.Rent.NP_InterestedInfo;
import com.dorralin.nnnight.Parse.Rent.NP_NeedNewInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Rent.CommentLargeImageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Other.GridHeadAdapter;
import com.dorralin.nnnight.UI.Adapter.Other.GridViewAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NeedInfoNewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys under which the tapped picture position and the full URL list are handed to
     * CommentLargeImageActivity.
     */
    public static final String KEYNI_CURRENT_INDEX = "nicurrentIndex";
    public static final String KEYNI_IMAGE_LIST = "niimageList";
    private ImageView back;
    private TextView title;
    private ImageView mIv_head;
    private TextView mTv_nick;
    private RelativeLayout mRl_picture;
    private GridView mGv_picture;
    private TextView mTv_age;
    private TextView mTv_sex;
    private ImageView mIv_sex;
    private TextView mTv_distance;
    private TextView mTv_content;
    private TextView mTv_meet_time;
    private TextView mTv_duration;
    private TextView mTv_adress;
    private TextView mTv_price;
    private TextView mTv_total;
    private TextView mTv_numb_people;
    private EditText mEt_details;
    private GridView mGv_head;
    private RelativeLayout mRl_head;
    /**
     * Picture URLs of the loaded request. The same list object is given to the grid adapter and
     * sent to the large-image screen, so each load clears and refills it rather than replacing it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private GridViewAdapter gvAdapter;
    private ImageView mIv_submit;
    /**
     * Poster's user id and the request's order id from the last successful load. Both are null
     * before that, and the click handlers check userid for null.
     */
    private String userid;
    private String oid;
    private RelativeLayout mRl_top;
    /**
     * Request code passed to startActivityForResult when the large-image screen is opened.
     */
    private final int REQUESTNI_CODE_PICTURE = 9;
    private GridHeadAdapter gridHeadAdapter;
    /**
     * Avatar URLs of the users interested in the request, one for each entry of the response's
     * interested list.
     */
    private ArrayList<String> headImageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_info_new);
        // The request starts before initView runs, but its callback writes into view fields that
        // initView assigns. It therefore relies on the response arriving after onCreate has
        // finished binding the views.
        initData();
        initView();
    }

    /**
     * Fetches the request details and renders them. It is called from onCreate and again after
     * each answered interest request, so every step must be repeatable without piling up data.
     */
    private void initData() {
        //获取需求详情
        new NP_NeedNewInfo().doHttp(new Callback<GetNeedNewInfo>() {
            @Override
            public void onResponse(Call<GetNeedNewInfo> call, Response<GetNeedNewInfo> response) {
                GetNeedNewInfo getNeedNewInfo = response.body();
                // A missing body leaves the screen unchanged, and so does any state other than
                // "200". onFailure is empty, so a transport error shows nothing either.
                if (getNeedNewInfo == null) return;
                getNeedNewInfo.checkState();
                // On state "200" each field is copied into its view. The total is the duration
                // times the price, both parsed as integers: duration "3" and price "50" show
                // "¥150". The interested count is the size of the interested list.
                if (getNeedNewInfo.state.equals("200")) {
                    //头像
                    ImageLoader.getInstance().displayImage(getNeedNewInfo.data.getHead_img(), mIv_head);
                    mTv_nick.setText(getNeedNewInfo.data.getNick());
                    //年龄
                    mTv_age.setText(getNeedNewInfo.data.getAge()+"岁");
                    //性别
                    if (getNeedNewInfo.data.getSex().equals("男")){
                        // Only these two exact sex values set an icon. Any other value keeps the
                        // layout's image, while the text view still shows the raw value.
                        mIv_sex.setImageResource(R.mipmap.man);
                    }else if (getNeedNewInfo.data.getSex().equals("女")){
                        mIv_sex.setImageResource(R.mipmap.woman);
                    }
                    //距离
                    String needDistance = NeedInfoNewActivity.this.getIntent().getExtras().getString("needDistance");
                    // The distance is not part of the response. It is read from the "needDistance"
                    // string extra of the launching intent and shown with a "km" suffix.
                    mTv_distance.setText(needDistance+"km");
                    //性别文字版
                    mTv_sex.setText(getNeedNewInfo.data.getSex());
                    //内容
                    mTv_content.setText(getNeedNewInfo.data.getContent());
                    //补充描述
                    mEt_details.setText(getNeedNewInfo.data.getDescription());
                    //时间
                    mTv_meet_time.setText(getNeedNewInfo.data.getCreate_time());
                    //时长
                    mTv_duration.setText(getNeedNewInfo.data.getDuration()+"小时");
                    //见面地址
                    mTv_adress.setText(getNeedNewInfo.data.getAddress());
                    //价格
                    mTv_price.setText(getNeedNewInfo.data.getPrice());
                    //总价
                    mTv_total.setText("¥"+Integer.parseInt(getNeedNewInfo.data.getDuration())*Integer.parseInt(getNeedNewInfo.data.getPrice()));
                    //感兴趣人数
                    mTv_numb_people.setText(getNeedNewInfo.data.getInterested().size()+"人");
                    //图片
                    imageUrls.clear();
                    // The response images are copied into the freshly cleared imageUrls, so a
                    // refresh after an interest request does not duplicate pictures.
                    for (int i =0;i<getNeedNewInfo.data.image.size();i++){
                        imageUrls.add(getNeedNewInfo.data.image.get(i));
                    }
                    // A new adapter is built over the same list on every load, and the list is
                    // then passed to it again through setList.
                    gvAdapter = new GridViewAdapter(NeedInfoNewActivity.this, imageUrls,false);
                    mGv_picture.setAdapter(gvAdapter);
                    gvAdapter.setList(imageUrls);
                    ViewGroup.LayoutParams params = mRl_picture.getLayoutParams();
                    // Sets the picture area height. Fewer than three images give 170dp and three
                    // or more give 297dp. For example, 2 images give 170dp and 5 give 297dp,
                    // converted to pixels by DensityUtils.
                    if (imageUrls.size()<3){
                        params.height = DensityUtils.dp2px(ContextUtil.getContext(), 170.0F);
                        mRl_picture.setLayoutParams(params);
                    }else {
                        params.height = DensityUtils.dp2px(ContextUtil.getContext(), 297.0F);
                        mRl_picture.setLayoutParams(params);
                    }

                    //感兴趣的人
                    headImageUrls.clear();
                    // When someone is interested, their avatars fill a new GridHeadAdapter. With
                    // nobody interested, no adapter is built and rl_head is made visible.
                    if (getNeedNewInfo.getData().getInterested().size()>0){
                        for (int i = 0;i<getNeedNewInfo.data.getInterested().size();i++){
                            headImageUrls.add(getNeedNewInfo.data.getInterested().get(i).getHead_img());
                        }
                        gridHeadAdapter = new GridHeadAdapter(NeedInfoNewActivity.this,headImageUrls);
                        mGv_head.setAdapter(gridHeadAdapter);
                    }else {
                        mRl_head.setVisibility(View.VISIBLE);
                    }
                    // These are stored last and only on state "200". They gate the header tap and
                    // the interest button, and they are sent with the interest request.
                    userid = getNeedNewInfo.getData().getUser_id();
                    oid = getNeedNewInfo.getData().getOid();
                }
            }

            @Override
            public void onFailure(Call<GetNeedNewInfo> call, Throwable t) {

            }
        });

    }

    /**
     * Binds every view field and routes the back, header and interest taps to onClick. The picture
     * grid gets its own tap handler.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("需求详情");
        mIv_head = (ImageView) findViewById(R.id.iv_head);
        mTv_nick = (TextView) findViewById(R.id.tv_nick);
        mRl_picture = (RelativeLayout) findViewById(R.id.rl_title_7);
        mGv_picture = (GridView) findViewById(R.id.gv_picture);
        mTv_age = (TextView) findViewById(R.id.tv_age);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mIv_sex = (ImageView) findViewById(R.id.iv_sex);
        mTv_distance = (TextView) findViewById(R.id.tv_distance);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mEt_details = (EditText) findViewById(R.id.et_details);
        mTv_meet_time = (TextView) findViewById(R.id.tv_meet_time);
        mTv_duration = (TextView) findViewById(R.id.tv_duration);
        mTv_adress = (TextView) findViewById(R.id.tv_adress);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mTv_total = (TextView) findViewById(R.id.tv_total);
        mTv_numb_people = (TextView) findViewById(R.id.tv_numb_people);
        mGv_head = (GridView) findViewById(R.id.gv_head);
        mRl_head = (RelativeLayout) findViewById(R.id.rl_head);
        mIv_submit = (ImageView) findViewById(R.id.iv_submit);
        mRl_top = (RelativeLayout) findViewById(R.id.rl_top);


        back.setOnClickListener(this);
        mIv_submit.setOnClickListener(this);
        mRl_top.setOnClickListener(this);
        mGv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the static select field of CommentLargeImageActivity before launching it.
                // The tapped position and the whole URL list are then passed so the large view can
                // start at that picture.
                CommentLargeImageActivity.select = "6";
                Intent imagePagerIntent = new Intent(NeedInfoNewActivity.this, CommentLargeImageActivity.class);
                imagePagerIntent.putExtra(KEYNI_CURRENT_INDEX, position);
                imagePagerIntent.putStringArrayListExtra(KEYNI_IMAGE_LIST, imageUrls);
                startActivityForResult(imagePagerIntent, REQUESTNI_CODE_PICTURE);
            }
        });
    }

    /**
     * Dispatches taps by view id. The header and interest cases break out at once while userid is
     * still null, that is, before a load has succeeded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_top:
                if (userid == null) break;
                // The profile screen receives the poster's id through user_showid on the
                // PersonManager person info, not as an intent extra. It must therefore be written
                // before startActivity.
                PersonManager.getInstance().getPersonInfo().user_showid = userid;
                Intent intent_profile = new Intent();
                intent_profile.setClass(NeedInfoNewActivity.this, RentPeopleInfoActivity.class);
                startActivity(intent_profile);
                break;
            case R.id.iv_submit:
                // A logged-out user gets a toast and is sent to the login screen. A logged-in user
                // cannot register interest in their own request; for anyone else, userid and oid
                // are sent.
                if (PersonManager.getInstance().isHavePersonInfo) {
                    if (userid == null) break;
                    if (userid.equals(PersonManager.getInstance().getPersonInfo().user_id)){
                        ToastUtil.show(NeedInfoNewActivity.this,"无法感兴趣自己发布的需求");
                    }else {
                        new NP_InterestedInfo(userid, oid).doHttp(new Callback<NetData>() {
                            @Override
                            public void onResponse(Call<NetData> call, Response<NetData> response) {
                                NetData netData = response.body();
                                // A null body shows the network toast and returns before the
                                // reload. Every non-null body, whatever its state, ends by calling
                                // initData.
                                if (netData == null) {
                                    ToastUtil.show(NeedInfoNewActivity.this, "网路出错，请稍后再试~");
                                    return;
                                }
                                netData.checkState();
                                // States "200" and "210" show the same confirmation, while "101"
                                // and "111" show error toasts. Any other state shows no toast but
                                // still reloads.
                                if (netData.state.equals("200")) {
                                    ToastUtil.show(NeedInfoNewActivity.this, "应邀成功，等待发布人确认~");
                                }
                                if (netData.state.equals("210")) {
                                    ToastUtil.show(NeedInfoNewActivity.this, "应邀成功，等待发布人确认~");
                                }
                                if (netData.state.equals("101")) {
                                    ToastUtil.show(NeedInfoNewActivity.this, "内部错误");
                                }
                                if (netData.state.equals("111")) {
                                    ToastUtil.show(NeedInfoNewActivity.this, "网路出错，请稍后再试~");
                                }
                                //刷新感兴趣人
                                initData();
                            }

                            @Override
                            public void onFailure(Call<NetData> call, Throwable t) {
                                // A transport failure only shows a toast; the details are not
                                // reloaded.
                                ToastUtil.show(NeedInfoNewActivity.this, "网路出错，请稍后再试~");
                            }
                        });
                    }
                } else {
                    App.getInstance().tos("请先登录");
                    startActivity(new Intent(NeedInfoNewActivity.this, LoginActivity.class));
                }
                break;
        }
    }
}
