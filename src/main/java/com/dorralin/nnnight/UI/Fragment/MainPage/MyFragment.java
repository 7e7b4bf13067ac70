/*
 * Shows the logged-in user's profile page and routes taps on its entries to other screens. The
 * page has the avatar, a blurred header background, the name, and counters for fans, follows,
 * coupons and collections. Each onResume first paints from the cached person info in
 * PersonManager, then starts a network fetch whose success writes fresh values back into
 * PersonManager and repaints the avatar, blur and name. A failed or non-200 reply logs the user
 * out. Location runs between onStart and onStop, and the last fix becomes a "lng,lat" string
 * handed to the collection list adapter. Several target activities take their input through static
 * fields, which must be set before startActivity.
 */
package com.dorralin.nnnight.UI.Fragment.MainPage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorralin.nnnight.Parse.NetParser;
import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.Manager.interfac.OnRefreshListListener;
import com.dorralin.nnnight.Parse.Data.Earn.UserInfos;
import com.dorralin.nnnight.Parse.Earn.NP_GetUserInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Goods.CouponActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ExtensionActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.FensiActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.FollowActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.PersonEditActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SettingActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderListActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentListActivity;
import com.dorralin.nnnight.UI.Activity.Order.RentOrderListActivity;
import com.dorralin.nnnight.UI.Activity.Other.AboutUsActivity;
import com.dorralin.nnnight.UI.Activity.Other.ListViewActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedMageActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyRentMageActivity;
import com.dorralin.nnnight.UI.Activity.Other.WebActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Goods.NearShop.ShopListAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.FastBlurUtil;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ImageView setting;
    private RelativeLayout rl_head_setting;
    private ImageView circleImageView_head, iv_head_setting;
    private TextView person_name;
    private TextView tv_coupon, tv_collect, tv_obligation, tv_be_used, tv_evaluate, tv_after_sale, tv_my_name;
    private RelativeLayout rl_my_order, rl_about_us, rl_contact_us, rl_feed, rl_cooperate, rl_extension, rl_manage;
    private TextView tv_rent_obligation, tv_rent_used, tv_my_need, tv_my_rent, tv_fensi, tv_follow, mTv_toinfo;
    /**
     * Holds "longitude,latitude" or "0"; empty until the first onStart, then recomputed on every
     * onStart.
     */
    private String latlng = "";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here, before onStart and onResume touch them, so initView must keep
        // running from this method.
        rootView = inflater.inflate(R.layout.fragment_my_layout, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationManager.getInstance().startLocation();
        // Reads the fix LocationManager already holds right after starting it; when none is held,
        // getLatlng yields "0".
        latlng = getLatlng();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start in onStart so location updates stop while the page is not visible.
        LocationManager.getInstance().stopLocation();
    }

    /**
     * Fetches the user's profile asynchronously; onResume calls it each time, so every return to
     * the page refreshes the cache and the header.
     */
    private void initData() {
        NP_GetUserInfo np = new NP_GetUserInfo();
        np.doHttp(new Callback<UserInfos>() {
            @Override
            public void onResponse(Call<UserInfos> call, Response<UserInfos> response) {
                final UserInfos info = response.body();
                // A null body, which Retrofit gives for non-2xx HTTP responses, returns here
                // without updating anything and without logging out.
                if (info == null) {
                    return;
                }
                info.checkState();
                // The state is compared as the string "200"; any other value falls to the logout
                // branch.
                if (info.state.equals("200")) {
                    // Writing into PersonManager lets the next onResume paint these values from
                    // cache before its own fetch completes.
                    PersonManager.getInstance().setPersonFaceImage(info.data.head_img);
                    PersonManager.getInstance().setPersonName(info.data.nick);
                    PersonManager.getInstance().setPersonFollow(info.data.follow);
                    PersonManager.getInstance().setPersonFensi(info.data.fensi);
                    PersonManager.getInstance().setPersonCoupon(info.data.coupon);
                    PersonManager.getInstance().setPersonCollect(info.data.collect);
                    ImageLoader.getInstance().displayImage(info.data.head_img, circleImageView_head);
                    // A second, separate load fetches the same image as a Bitmap for the blurred
                    // header background.
                    ImageLoader.getInstance().loadImage(info.data.head_img, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                            if (bmp != null) {
                                // Shrinks to a third before blurring; for example, 300x240 becomes
                                // 100x80 by integer division. The radius of 8 then covers a larger
                                // share of the picture, and the blur has fewer pixels to process.
                                Bitmap newbmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 3, bmp.getHeight() / 3, false);
                                Bitmap destBitmap = FastBlurUtil.doBlur(newbmp, 8, true);
                                BitmapDrawable mBitmapDrawable = new BitmapDrawable(destBitmap);
                                iv_head_setting.setImageDrawable(mBitmapDrawable);
                                // The name is set here only when the bitmap loads; otherwise the
                                // text set from cache in onResume stays.
                                person_name.setText(info.data.nick);
                            }
                        }
                    });
                } else {
                    // A reply that parses but is not "200" is treated as an invalid session.
                    PersonManager.getInstance().exitLogin();
                }
            }

            @Override
            public void onFailure(Call<UserInfos> call, Throwable t) {
                // The toast asks the user to log in again, and the session is then cleared.
                ToastUtil.show(getContext(), "获取用户信息失败，请重新登录");
                PersonManager.getInstance().exitLogin();
            }
        });
    }

    /**
     * Probes the default camera by opening it and writing its own parameters back. Any exception
     * makes the result false, including the one caused when Camera.open() returns null because
     * there is no back-facing camera. It runs on the calling thread and holds the camera only for
     * the probe.
     */
    public static boolean isCameraUseable() {
        boolean canUse = true;
        android.hardware.Camera mCamera = null;
        try {
            mCamera = android.hardware.Camera.open();
            android.hardware.Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        // Releasing in both outcomes keeps the probe from leaving the camera locked for other
        // users.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Opens the same cooperation web page as the rl_cooperate branch, and is reached after the
     * camera permission is granted. WebActivity reads its title and URL from static fields, so
     * both are set before startActivity.
     */
    private void camer() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebActivity.class);
        WebActivity.title = "商家合作";
        WebActivity.web_url = NetParser.host() + "nny_php/Admin/User/address.html";
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is only started here; its result arrives later, while the lines below paint
        // the cached values at once.
        initData();
        if (!"".equals(PersonManager.getInstance().getPersonInfo().user_face_url)) {
            ImageLoader.getInstance().displayImage(PersonManager.getInstance().getPersonInfo().user_face_url, circleImageView_head);
            ImageLoader.getInstance().loadImage(PersonManager.getInstance().getPersonInfo().user_face_url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                    if (bmp != null) {
                        Bitmap newbmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 3, bmp.getHeight() / 3, false);
                        Bitmap destBitmap = FastBlurUtil.doBlur(newbmp, 8, true);
                        BitmapDrawable mBitmapDrawable = new BitmapDrawable(destBitmap);
                        iv_head_setting.setImageDrawable(mBitmapDrawable);
                    }
                }
            });
        } else {
            // With no cached face URL, only the round avatar is reset; the blurred header keeps
            // whatever it showed before.
            circleImageView_head.setImageResource(R.mipmap.head);
        }
        person_name.setText(PersonManager.getInstance().getPersonInfo().user_name);
        // Each counter shows "0" when its cached string is empty, and shows the string as-is
        // otherwise.
        if (PersonManager.getInstance().getPersonInfo().user_fensi.length() < 1) {
            tv_fensi.setText("0");
        } else {
            tv_fensi.setText(PersonManager.getInstance().getPersonInfo().user_fensi);
        }
        if (PersonManager.getInstance().getPersonInfo().user_follow.length() < 1) {
            tv_follow.setText("0");
        } else {
            tv_follow.setText(PersonManager.getInstance().getPersonInfo().user_follow);
        }
        if (PersonManager.getInstance().getPersonInfo().user_coupon.length() < 1) {
            tv_coupon.setText("0");
        } else {
            tv_coupon.setText(PersonManager.getInstance().getPersonInfo().user_coupon);
        }
        if (PersonManager.getInstance().getPersonInfo().user_collect.length() < 1) {
            tv_collect.setText("0");
        } else {
            tv_collect.setText(PersonManager.getInstance().getPersonInfo().user_collect);
        }
    }

    /**
     * Binds every view and registers this fragment as the click listener. A new clickable entry
     * needs both a listener here and a case in onClick.
     */
    private void initView(View v) {
        setting = (ImageView) v.findViewById(R.id.iv_setting);
        circleImageView_head = (ImageView) v.findViewById(R.id.iv_head);
        person_name = (TextView) v.findViewById(R.id.tv_my_name);
        tv_coupon = (TextView) v.findViewById(R.id.tv_coupon);
        tv_collect = (TextView) v.findViewById(R.id.tv_collect);
        tv_obligation = (TextView) v.findViewById(R.id.tv_obligation);
        tv_be_used = (TextView) v.findViewById(R.id.tv_be_used);
        tv_evaluate = (TextView) v.findViewById(R.id.tv_evaluate);
        tv_after_sale = (TextView) v.findViewById(R.id.tv_after_sale);
        rl_my_order = (RelativeLayout) v.findViewById(R.id.rl_my_order);
        rl_about_us = (RelativeLayout) v.findViewById(R.id.rl_about_us);
        rl_contact_us = (RelativeLayout) v.findViewById(R.id.rl_contact_us);
        rl_feed = (RelativeLayout) v.findViewById(R.id.rl_feed);
        rl_cooperate = (RelativeLayout) v.findViewById(R.id.rl_cooperate);
        rl_extension = (RelativeLayout) v.findViewById(R.id.rl_extension);
        rl_manage = (RelativeLayout) v.findViewById(R.id.rl_manage);
        rl_head_setting = (RelativeLayout) v.findViewById(R.id.rl_head_setting);
        tv_rent_obligation = (TextView) v.findViewById(R.id.tv_rent_obligation);
        tv_rent_used = (TextView) v.findViewById(R.id.tv_rent_used);
        tv_my_need = (TextView) v.findViewById(R.id.tv_my_need);
        tv_my_rent = (TextView) v.findViewById(R.id.tv_my_rent);
        tv_fensi = (TextView) v.findViewById(R.id.tv_fensi);
        tv_follow = (TextView) v.findViewById(R.id.tv_follow);
        iv_head_setting = (ImageView) v.findViewById(R.id.iv_head_setting);
        mTv_toinfo = (TextView) v.findViewById(R.id.tv_toinfo);
        tv_rent_used.setOnClickListener(this);
        setting.setOnClickListener(this);
        tv_coupon.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_obligation.setOnClickListener(this);
        tv_be_used.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
        tv_after_sale.setOnClickListener(this);
        rl_my_order.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_contact_us.setOnClickListener(this);
        rl_feed.setOnClickListener(this);
        rl_cooperate.setOnClickListener(this);
        rl_extension.setOnClickListener(this);
        circleImageView_head.setOnClickListener(this);
        rl_manage.setOnClickListener(this);
        tv_rent_obligation.setOnClickListener(this);
        tv_my_need.setOnClickListener(this);
        tv_my_rent.setOnClickListener(this);
        tv_fensi.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        mTv_toinfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // When checkIsLogin returns false, the click does nothing in this method.
        if (!PersonManager.getInstance().checkIsLogin()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_setting:
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_coupon:
                intent.setClass(getContext(), CouponActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_collect:
                // The collection list is configured only through ListViewActivity's static title,
                // refresh listener and adapter, so all three are assigned before the launch.
                // refreshHead reloads the first page through initCollectData, and refreshBottom
                // appends through getMoreInfos. Both paths notify the same static adapter, and
                // both ignore errors.
                Intent mIntent = new Intent(getContext(), ListViewActivity.class);
                ListViewActivity.mTitle = "我的收藏";
                ListViewActivity.onRefreshListListener = new OnRefreshListListener() {
                    @Override
                    public void refreshHead() {
                        initCollectData();
                    }

                    @Override
                    public void refreshBottom() {
                        PersonManager.getInstance().getPersonInfo().user_shopList_collection.getMoreInfos(new OnGetInfoList() {
                            @Override
                            public void onGetInfoList(ArrayList<Info> infoList) {
                                ListViewActivity.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String s, int goodsMain) {

                            }
                        });
                    }
                };
                // The adapter wraps the shared collection list held by PersonManager, so the loads
                // below fill the data it already shows. It also takes latlng as captured in
                // onStart.
                ListViewActivity.adapter = new ShopListAdapter(getContext(), PersonManager.getInstance().getPersonInfo().user_shopList_collection, latlng);
                getContext().startActivity(mIntent);
                // startActivity returns before the activity is built, so the first load starts in
                // parallel. The static adapter is already assigned when its callback notifies it.
                initCollectData();
                break;
            case R.id.tv_obligation:
                // OrderListActivity takes this value from a static field rather than an intent
                // extra. Entries set it to 0 (my orders) or 1 to 4 (the four status shortcuts)
                // just before starting the activity.
                OrderListActivity.currentP = 1;
                intent.setClass(getContext(), OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_be_used:
                OrderListActivity.currentP = 2;
                intent.setClass(getContext(), OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_evaluate:
                OrderListActivity.currentP = 3;
                intent.setClass(getContext(), OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_after_sale:
                OrderListActivity.currentP = 4;
                intent.setClass(getContext(), OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_order:
                OrderListActivity.currentP = 0;
                intent.setClass(getContext(), OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.rl_contact_us:
                // On API 23 and above, a missing call permission is requested and this click ends
                // without dialing. The request goes through the fragment with code 1000, and
                // onRequestPermissionsResult opens the dialer whatever the result, as dialing
                // needs no permission.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (rootView.getContext().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1000);
                        return;
                    }
                }
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            case R.id.rl_cooperate:
                // If the probe succeeds, the web page opens directly. If it fails on API 23+
                // without the permission, code 2000 is requested and camer() runs after a grant.
                // If the permission is granted but the probe still fails, or the API is below 23,
                // the click does nothing.
                if (isCameraUseable()) {
                    intent.setClass(getActivity(), WebActivity.class);
                    WebActivity.title = "商家合作";
                    WebActivity.web_url = NetParser.host() + "nny_php/Admin/User/address.html";
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (rootView.getContext().checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            String[] perms = {android.Manifest.permission.CAMERA};
                            requestPermissions(perms, 2000);
                        }
                    }
                }
                break;
            case R.id.rl_extension:
                intent.setClass(getActivity(), ExtensionActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_head:
                startActivity(new Intent(getContext(), PersonEditActivity.class));
                break;
            case R.id.rl_manage:
                // Uses the same static WebActivity fields as the cooperation page, with a
                // different title and path.
                intent.setClass(getActivity(), WebActivity.class);
                WebActivity.title = "店铺管理";
                WebActivity.web_url = NetParser.host() + "nny_php/Admin/Index/index";
                startActivity(intent);
                break;
            case R.id.tv_rent_obligation:
                intent.setClass(getContext(), OrderRentListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rent_used:
                intent.setClass(getContext(), RentOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_need:
                intent.setClass(getContext(), MyNeedMageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_rent:
                intent.setClass(getContext(), MyRentMageActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_fensi:
                intent.setClass(getContext(), FensiActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_follow:
                intent.setClass(getContext(), FollowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_toinfo:
                // No extras are passed, so ischat and user_showid (set to the user's own id) are
                // written into the shared person info before the activity starts.
                PersonManager.getInstance().getPersonInfo().ischat = 2;
                PersonManager.getInstance().getPersonInfo().user_showid = PersonManager.getInstance().getPersonInfo().user_id;
                startActivity(new Intent(getContext(), RentPeopleInfoActivity.class));
                break;
        }
    }

    /**
     * Loads the first page of the shared collection list and notifies ListViewActivity's static
     * adapter on success; errors are ignored. The adapter must be assigned before this runs, which
     * the tv_collect branch ensures.
     */
    private void initCollectData() {
        PersonManager.getInstance().getPersonInfo().user_shopList_collection.getInfos(new OnGetInfoList() {
            @Override
            public void onGetInfoList(ArrayList<Info> infoList) {
                ListViewActivity.adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String s, int goodsMain) {

            }
        });
    }

    /**
     * Formats the last fix with longitude first. For example, lng 113.3 and lat 23.1 give
     * "113.3,23.1". A null fix or a latitude of exactly 0 gives "0".
     */
    @NonNull
    private String getLatlng() {
        AMapLocation mapLocation = LocationManager.getInstance().getLastLatlag();
        String latlng;
        if (mapLocation != null && mapLocation.getLatitude() != 0) {
            latlng = mapLocation.getLongitude() + "," + mapLocation.getLatitude();
        } else {
            latlng = "0";
        }
        return latlng;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            startActivity(intent);
        }
        if (requestCode == 2000) {
            // Android delivers empty arrays when the request is interrupted, and then nothing
            // happens. Only the first entry is checked, since the request asked for CAMERA alone.
            if (permissions.length > 0 && grantResults.length > 0) {
                if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant opens the page directly, without repeating the camera probe.
                    camer();
                } else {
                    // After a denial, a false rationale flag is the case where Android will no
                    // longer show the prompt. A dialog then tells the user to enable the camera in
                    // system settings; otherwise only a warning toast is shown.
                    boolean is = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    if (!is) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("您拒绝了系统授权摄像头权限，可能导致无法使用拍照功能。您可以通过以下操作开启权限以恢复功能：设置/应用/示例应用/权限/相机");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        App.getInstance().tos("可能会导致相机无法使用！");
                    }
                }
            }
        }
    }
}
