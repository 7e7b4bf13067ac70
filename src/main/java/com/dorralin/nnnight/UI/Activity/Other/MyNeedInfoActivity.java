/*
 * Shows one invitation's details. Each onResume fetches the invitation through NP_NeedInfo, copies
 * key fields into the shared RentOrderManager.rentinfo, and fills a RecyclerView of interested
 * users whose header and footer views carry the detail fields. The adapter, header and footer are
 * built once, on the first successful response, and their child views are bound to fields at that
 * point, so later responses only refresh text and list data. RentOrderManager.judgepage decides
 * whether the poster's nickname row is shown and whether tapping an interested user opens that
 * user's profile. Tags and image URLs are kept in lists that are cleared and refilled on each
 * response.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetNeedInfo;
import com.dorralin.nnnight.Parse.Rent.NP_NeedInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.CommentLargeImageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Other.GridViewAdapter;
import com.dorralin.nnnight.UI.Adapter.Other.MyNeedInfoAdapter;
import com.dorralin.nnnight.Utils.DensityUtils;
import com.dorralin.nnnight.Utils.photo.ImagePagerActivity;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyNeedInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private TextView adress, calendar, detail, need;
    private TextView price;
    private TextView about;
    private TextView nick;
    private TextView numb_people;
    private TextView total;
    private GridView gv, gv_fact;
    private GridViewAdapter gvAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager mGridManager;
    private com.dorralin.nnnight.UI.Adapter.Other.MyNeedInfoAdapter mMyNeedInfoAdapter;
    private RelativeLayout mRl_title_nick;
    private RelativeLayout mRl_picture;
    private RelativeLayout mRl_nick;

    private TextView mTv_duration;
    private TextView mTv_meet_time;
    private TextView mTv_invitation_count;
    private Button mBt_interest;
    /**
     * Poster id from the latest response; the nickname row hands it to the profile screen.
     */
    private String userid;
    private String oid;
    private TagFlowLayout flowLayout;
    /**
     * Static and read only when the footer is first built, so a value set later does not reach the
     * nickname row.
     */
    public static String nickname = "";
    /**
     * Static list that the TagAdapter is built over; cleared and refilled on each successful
     * response.
     */
    public static ArrayList<String> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_need_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the details each time the screen returns
        // to the foreground, for example after the profile or gallery screen closes.
        initData();

    }

    /**
     * Extra keys under which the image-grid tap sends the tapped index and the URL list.
     */
    public static final String KEYN_IMAGE_LIST = "nimageList";
    public static final String KEYN_CURRENT_INDEX = "ncurrentIndex";
    /**
     * Reused across responses; the gallery intent sends this same list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private void initData() {
        NP_NeedInfo mNeedInfo = new NP_NeedInfo();
        mNeedInfo.doHttp(new Callback<GetNeedInfo>() {
            @Override
            public void onResponse(Call<GetNeedInfo> call, Response<GetNeedInfo> response) {
                GetNeedInfo mNeedinfo = response.body();
                // A missing body ends the callback with no message and leaves the views as they
                // were.
                if (mNeedinfo == null) {
                    return;
                }
                mNeedinfo.checkState();

                if (mNeedinfo.state.equals("200")) {
                    // Overwrites the shared RentOrderManager record with this invitation's
                    // content, price, duration, meeting time, oid, address and coordinate.
                    RentOrderManager.getInstance().rentinfo.skill = mNeedinfo.data.content;
                    RentOrderManager.getInstance().rentinfo.skill_price = mNeedinfo.data.price;
                    RentOrderManager.getInstance().rentinfo.duration = mNeedinfo.data.duration;
                    RentOrderManager.getInstance().rentinfo.strat_time = mNeedinfo.data.meeting;
                    RentOrderManager.getInstance().rentinfo.skill_oid = mNeedinfo.data.oid;
                    RentOrderManager.getInstance().rentinfo.see_adress = mNeedinfo.data.address;
                    RentOrderManager.getInstance().rentinfo.latitude = mNeedinfo.data.coordinate;

                    // Must run before the setText calls below. On the first response it builds the
                    // header and footer, which assigns mTv_invitation_count, price, total and the
                    // other views; until then those fields are null.
                    setAdapte(mNeedinfo.data.interested);

                    if (mNeedinfo.data.interested.size() > 0) {
                        // Example: 3 interested users give "有以下3人接收应邀"; an empty list shows "暂无".
                        mTv_invitation_count.setText("有以下" + mNeedinfo.data.interested.size() + "人接收应邀");
                    } else {
                        mTv_invitation_count.setText("暂无");

                    }
                    numb_people.setText(mNeedinfo.data.interested.size() + "人");
                    mTv_meet_time.setText(mNeedinfo.data.create_time);
                    mTv_duration.setText(mNeedinfo.data.duration + "小时");
                    price.setText(mNeedinfo.data.price);
                    calendar.setText(mNeedinfo.data.free);
                    // The cast applies to the parsed price only, so the multiplication is done in
                    // float. Price "50" and duration "3" give 150.0 and the text "¥150.0". A price
                    // or duration string that is not an integer makes parseInt throw
                    // NumberFormatException.
                    float buf = (float) Integer.parseInt(mNeedinfo.data.price) * Integer.parseInt(mNeedinfo.data.duration);
                    total.setText("¥" + buf);
                    adress.setText(mNeedinfo.data.address);
                    need.setText(mNeedinfo.data.content);
                    detail.setText(mNeedinfo.data.description);
                    userid = mNeedinfo.data.user_id;
                    oid = mNeedinfo.data.oid;

                    // meet_status "1" labels the invitation as online; any other value labels it
                    // offline.
                    if (mNeedinfo.data.meet_status.equals("1")) {
                        about.setText("线上邀约");
                    } else {
                        about.setText("线下邀约");
                    }
                    /**
                     * 标签添加
                     */
                    tabs.clear();
                    for (int i = 0; i < mNeedinfo.data.lable.size(); i++) {
                        // Empty label strings are skipped so they do not produce blank tags.
                        if (!"".equals(mNeedinfo.data.lable.get(i))) {
                            tabs.add(mNeedinfo.data.lable.get(i));
                        }
                    }
                    flowLayout.setAdapter(new TagAdapter<String>(tabs) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv_tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout, false);

                            // Each s comes from tabs, so the loop finds a match for every tag, and
                            // every tag gets the tv_shape_tab1 background and white text.
                            if (tabs.size() > 0) {
                                for (int i = 0; i < tabs.size(); i++) {
                                    if (s.equals(tabs.get(i))) {
                                        Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tv_tag.setBackground(drawable);
                                        tv_tag.setTextColor(Color.parseColor("#ffffff"));
                                    }
                                }
                            }
                            tv_tag.setText(s);
                            return tv_tag;
                        }
                    });

                    /**
                     * 画廊
                     */
                    imageUrls.clear();
                    for (int i = 0; i < mNeedinfo.data.image.size(); i++) {
                        imageUrls.add(mNeedinfo.data.image.get(i));
                    }
                    // A new GridViewAdapter is made on each response, over the same imageUrls
                    // list.
                    gvAdapter = new GridViewAdapter(MyNeedInfoActivity.this, imageUrls, false);
                    gv.setAdapter(gvAdapter);
                    gvAdapter.setList(imageUrls);
                    ViewGroup.LayoutParams layoutParams = mRl_picture.getLayoutParams();
                    // Fewer than 4 images give the picture section a height of 170 dp, and 4 or
                    // more give 297 dp. For example, 3 URLs give 170 dp and 5 give 297 dp.
                    if (imageUrls.size() < 4) {
                        layoutParams.height = DensityUtils.dp2px(ContextUtil.getContext(), 170);
                        mRl_picture.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.height = DensityUtils.dp2px(ContextUtil.getContext(), 297);
                        mRl_picture.setLayoutParams(layoutParams);
                    }

                }

            }

            // Network failures are ignored; the screen keeps whatever it last showed.
            @Override
            public void onFailure(Call<GetNeedInfo> call, Throwable t) {
            }
        });

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("邀约详情");

        recyclerView = (RecyclerView) findViewById(R.id.rv_myneed);
        // Seven-column vertical grid; it is attached to the RecyclerView only when setAdapte first
        // builds the adapter.
        mGridManager = new GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {


                // With judgepage 1 a tap does nothing; any other value opens the tapped user's
                // profile.
                if (RentOrderManager.getInstance().judgepage == 1) {

                } else {
                    com.dorralin.nnnight.Parse.Data.Rent.GetNeedInfo.DataBean.InterestedBean mInfo = (com.dorralin.nnnight.Parse.Data.Rent.GetNeedInfo.DataBean.InterestedBean)
                            adapter.getData().get(position);

                    // The profile screen is passed the user through PersonManager's shared person
                    // info rather than intent extras: the id and ischat = 1 are set before it
                    // starts.
                    PersonManager.getInstance().getPersonInfo().user_showid = mInfo.id;
                    PersonManager.getInstance().getPersonInfo().ischat = 1;
                    Intent i = new Intent();
                    i.setClass(MyNeedInfoActivity.this, RentPeopleInfoActivity.class);
                    MyNeedInfoActivity.this.startActivity(i);
                }

            }
        });

        back.setOnClickListener(this);
    }

    public void setAdapte(List<GetNeedInfo.DataBean.InterestedBean> mData) {

        // The first call builds the adapter with its header and footer, so the view fields bound
        // in getHeaderView and getFooterView are assigned only once. Later calls only swap the
        // rows and keep those views.
        if (mMyNeedInfoAdapter == null) {
            mMyNeedInfoAdapter = new com.dorralin.nnnight.UI.Adapter.Other.MyNeedInfoAdapter(R.layout.adapter_item_head_need_my, mData);

            recyclerView.setLayoutManager(mGridManager);
            mMyNeedInfoAdapter.addHeaderView(getHeaderView());
            mMyNeedInfoAdapter.addFooterView(getFooterView());
            recyclerView.setAdapter(mMyNeedInfoAdapter);

        } else {
            mMyNeedInfoAdapter.setNewData(mData);
        }
    }

    private View getFooterView() {
        // Inflated with the RecyclerView's parent for layout parameters but not attached;
        // setAdapte adds it to the adapter as the footer.
        View view = getLayoutInflater().inflate(R.layout.adapter_item_header_myneedinfo, (ViewGroup) recyclerView.getParent(), false);
        mRl_nick = (RelativeLayout) view.findViewById(R.id.rl_nick);
        mRl_title_nick = (RelativeLayout) view.findViewById(R.id.rl_title_nick);
        nick = (TextView) view.findViewById(R.id.tv_nick);
        need = (TextView) view.findViewById(R.id.et_content);
        flowLayout = (TagFlowLayout) view.findViewById(R.id.tfl_tag);
        mTv_meet_time = (TextView) view.findViewById(R.id.tv_meet_time);
        mTv_duration = (TextView) view.findViewById(R.id.tv_duration);

        mRl_picture = (RelativeLayout) view.findViewById(R.id.rl_title_7);

        gv = (GridView) view.findViewById(R.id.noScrollgridview);


        // Tapping an image sets CommentLargeImageActivity's static select to "5", then opens that
        // screen at the tapped index with the full URL list.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentLargeImageActivity.select = "5";
                Intent intent = new Intent(MyNeedInfoActivity.this, CommentLargeImageActivity.class);
                intent.putExtra(MyNeedInfoActivity.KEYN_CURRENT_INDEX, position);
                intent.putStringArrayListExtra(MyNeedInfoActivity.KEYN_IMAGE_LIST, imageUrls);
                MyNeedInfoActivity.this.startActivityForResult(intent, REQUESTN_CODE_PICTURE);
            }
        });
        calendar = (TextView) view.findViewById(R.id.tv_calendar);
        price = (TextView) view.findViewById(R.id.et_price);
        total = (TextView) view.findViewById(R.id.tv_total);

        detail = (TextView) view.findViewById(R.id.et_details);
        about = (TextView) view.findViewById(R.id.et_about);
        adress = (TextView) view.findViewById(R.id.tv_adress);
        numb_people = (TextView) view.findViewById(R.id.tv_numb_people);


        // judgepage is read only here, when the footer is first built, so later responses do not
        // change the nickname row's visibility or text.
        if (RentOrderManager.getInstance().judgepage == 1) {
            mRl_title_nick.setVisibility(View.VISIBLE);
            nick.setText(nickname);
        } else {
            mRl_title_nick.setVisibility(View.GONE);
        }
        mRl_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userid comes from the latest response; the profile screen is pointed at it
                // through PersonManager.
                PersonManager.getInstance().getPersonInfo().user_showid = userid;
                Intent i = new Intent();
                i.setClass(MyNeedInfoActivity.this, RentPeopleInfoActivity.class);
                MyNeedInfoActivity.this.startActivity(i);
            }
        });

        return view;
    }

    public View getHeaderView() {
        // Binds mTv_invitation_count, which initData fills with the interested-user count.
        View view = getLayoutInflater().inflate(R.layout.item_need_info_footer, (ViewGroup) recyclerView.getParent(), false);
        mTv_invitation_count = (TextView) view.findViewById(R.id.tv_invitation_count);
        return view;
    }


    /**
     * Opens ImagePagerActivity with the URL list under "image_urls" and the start position under
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> stringArrayList) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", stringArrayList);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Request code used when the gallery is opened from the image grid.
     */
    private final int REQUESTN_CODE_PICTURE = 8;

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
