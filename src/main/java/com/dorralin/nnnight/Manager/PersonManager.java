/*
 * Holds the logged-in user's profile and the IM session state in one shared instance. init
 * restores the last user from SpHelper storage: the last user id is read first, then the Person
 * stored under a key built from that id, and if one is found a token is fetched and the RongIM
 * connection opened. Each profile setter changes one field and then calls upDatePersonInfo, which
 * saves to storage and calls upLoadPersonInfo. getNetUserInfo applies the server profile through
 * those setters, notifies the caller, and then refreshes the token and the friend list. exitLogin
 * clears the login flag and saves an empty Person.
 */
package com.dorralin.nnnight.Manager;

import android.content.Context;
import android.content.Intent;

import com.dorralin.nnnight.Data.Person.Person;
import com.dorralin.nnnight.Data.Rent.GetAllUserInfo;
import com.dorralin.nnnight.Data.Rent.GetTokenInfo;
import com.dorralin.nnnight.Manager.interfac.NotifyListener_Success;
import com.dorralin.nnnight.Parse.Data.Earn.UserInfos;
import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.Parse.Data.Login.PersonData;
import com.dorralin.nnnight.Parse.Earn.NP_GetUserInfo;
import com.dorralin.nnnight.Parse.Rong.NP_GetAllUserInfo;
import com.dorralin.nnnight.Parse.Rong.NP_GetTokenInfo;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.Utils.SP.SpHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonManager {
    private static PersonManager personManager;

    private Person person = new Person();//个人中心person数据
    public PersonData personData = new PersonData();
    /**
     * This flag is the login gate read by checkIsLogin. It is set by initPersonInfo and cleared by
     * exitLogin.
     */
    public boolean isHavePersonInfo = false;

    //融云数据
    public String touserId = "";
    public String tousernick = "";
    public String touserface_url = "";
    /**
     * rongToken and useresid are both filled by initToken from one response, before the connection
     * starts.
     */
    public String rongToken = "";
    public String useresid = "";
    /**
     * Set to true only when the connect success callback returns an id equal to useresid. An error
     * or an incorrect token leaves the previous value in place.
     */
    public boolean isConnect = false; //用于判断是否连接成功，防止崩溃

    public String isMainMessage = "1";
    //0：小秘书  1:消息首页   2：好友消息详情
    public List<Friend> userIdList = new ArrayList<>();

    /**
     * Set to the application object, not an Activity.
     */
    private Context context;

    private PersonManager() {
    }

    public static PersonManager getInstance() {
        if (personManager == null) {
            synchronized (PersonManager.class) {
                if (personManager == null) {
                    personManager = new PersonManager();
                }

            }
        }
        return personManager;
    }

    /**
     * With no profile loaded, this opens LoginActivity and returns false. FLAG_ACTIVITY_NEW_TASK
     * is needed because the activity is started from the application context, which has no task of
     * its own.
     */
    public boolean checkIsLogin() {
        context = App.getInstance();
        if (!isHavePersonInfo) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Restores the stored profile, which may start the token request and the IM connection in the
     * background.
     */
    public void init() {
        initPersonInfo();
        context = App.getInstance();

    }

    /**
     * Uses a two-step lookup. For example, if "sp_last_person_id" holds "42", the Person is read
     * from "sp_person_key42". A null or empty id means no one is logged in. A missing Person is
     * replaced by an empty one, so later setters have an object to write to.
     */
    private void initPersonInfo() {
        String last_user_id = (String) SpHelper.getInstance().readObject("nnniget_sp_db", "sp_last_person_id");
        if (last_user_id == null || last_user_id.equals("")) {
            isHavePersonInfo = false;
        } else {
            person = (Person) SpHelper.getInstance().readObject("nnniget_sp_db", "sp_person_key" + last_user_id);
            if (person == null) {
                isHavePersonInfo = false;
                person = new Person();
            } else {
                isHavePersonInfo = true;
                initToken();
            }
        }
    }

    /**
     * On state "200" the token and the user id are stored, and then the connection is opened. A
     * null body, any other state, or a failure is dropped silently, and isConnect stays as it was.
     */
    private void initToken() {
        NP_GetTokenInfo nnnget = new NP_GetTokenInfo();
        nnnget.doHttp(new Callback<GetTokenInfo>() {
            @Override
            public void onResponse(Call<GetTokenInfo> call, Response<GetTokenInfo> response) {
                GetTokenInfo getTokenInfo = response.body();
                if (getTokenInfo == null) {
                    return;
                }
                getTokenInfo.checkState();
                if (getTokenInfo.state.equals("200")) {
                    rongToken = getTokenInfo.data.token;
                    useresid = getTokenInfo.data.userId;
                    connectRongServer(rongToken);
                }
            }
            @Override
            public void onFailure(Call<GetTokenInfo> call, Throwable t) {
            }
        });

    }

    private void connectRongServer(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                // The id returned by the server is compared with the user id from the token
                // response. A mismatch marks the connection as not usable even though connect
                // succeeded.
                if (s.equals(useresid)) {
                    isConnect = true;
                } else {
                    isConnect = false;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
    }


    public boolean isHavePersonInfo() {
        return isHavePersonInfo;
    }

    public Person getPersonInfo() {
        return person;
    }

    /**
     * Both writes are needed for a restore: the Person goes under a key that includes its user_id,
     * and that same id becomes the last id read at startup. A null user_id makes the key
     * "sp_person_keynull" through string concatenation.
     */
    public void savePersonInfoLocal() {
        if (person != null) {
            SpHelper.getInstance().saveObject(
                    "nnniget_sp_db",
                    "sp_person_key" + person.user_id,
                    person);
            SpHelper.getInstance().saveObject(
                    "nnniget_sp_db",
                    "sp_last_person_id",
                    person.user_id
            );
        }
    }

    /**
     * Every setter ends here, so each field change triggers one save to storage.
     */
    public void upDatePersonInfo() {
        savePersonInfoLocal();
        upLoadPersonInfo();
    }

    public void setPersonFaceImage(String face_url) {
        person.user_face_url = face_url;
        upDatePersonInfo();
    }

    public void setPersonName(String name) {
        person.user_name = name;
        upDatePersonInfo();
    }

    public void setPersonFollow(String num) {
        person.user_follow = num;
        upDatePersonInfo();
    }

    public void setPersonFensi(String num) {
        person.user_fensi = num;
        upDatePersonInfo();
    }

    public void setPersonCoupon(String num) {
        person.user_coupon = num;
        upDatePersonInfo();
    }

    public void setPersonCollect(String num) {
        person.user_collect = num;
        upDatePersonInfo();
    }

    /**
     * This getter and the three that follow also call upDatePersonInfo before returning, so even a
     * read writes to storage.
     */
    public String getPersonCollect() {
        upDatePersonInfo();
        return person.user_collect;
    }

    public String getPersonCoupon() {
        upDatePersonInfo();
        return person.user_coupon;
    }

    public String getPersonFollow() {
        upDatePersonInfo();
        return person.user_follow;
    }

    public String getPersonFensi() {
        upDatePersonInfo();
        return person.user_fensi;
    }

    public void setPersonImages(List<String> files) {
        this.person.user_images = files;
        upDatePersonInfo();
    }

    public void setPersonBirthday(Date date) {
        this.person.user_birthday = date;
        upDatePersonInfo();
    }

    public void setPersonPhoneNumber(String number) {
        person.user_phone = number;
        upDatePersonInfo();
    }

    public void setPersonID(String id) {
        person.user_id = id;
        upDatePersonInfo();
    }

    public void setPersonToken(String token) {
        person.user_token = token;
        upDatePersonInfo();
    }

    public void setPersonPassword(String password) {
        person.user_password = password;
        upDatePersonInfo();
    }

    public void setPersonWxNumber(String wxNumber) {
        person.user_wx_number = wxNumber;
        upDatePersonInfo();
    }

    public void setPersonSelectCity(String select_city) {
        person.user_select_city = select_city;
        upDatePersonInfo();
    }

    /**
     * Unlike the count getters above, this one only reads and saves nothing.
     */
    public String getPersonSelectCity() {
        return person.user_select_city;
    }

    public boolean IsCheckName() {
        return person.isCheckName;
    }

    public void checkName() {
        person.isCheckName = true;
        upDatePersonInfo();
    }

    public boolean is_BandCard() {
        return person.isBindBankCard;
    }

    public void BandCard() {
        person.isBindBankCard = true;
        upDatePersonInfo();
    }


    /**
     * On state "200", six setters run and each one saves, so one call writes to storage six times.
     * The caller is notified before the token and friend-list requests start, so those results
     * arrive later. Any other state, and a transport failure, set the name to the login prompt and
     * report false.
     */
    public void getNetUserInfo(final NotifyListener_Success listener_success) {

        NP_GetUserInfo np_getUserInfo = new NP_GetUserInfo();
        np_getUserInfo.doHttp(new Callback<UserInfos>() {
            @Override
            public void onResponse(Call<UserInfos> call, Response<UserInfos> response) {
                UserInfos userInfos = response.body();
                if (userInfos == null) {
                    listener_success.onNotify(false);
                    return;
                }
                userInfos.checkState();
                if (userInfos.state.equals("200")) {

                    PersonManager.getInstance().setPersonFaceImage(userInfos.data.head_img);
                    PersonManager.getInstance().setPersonName(userInfos.data.nick);
                    PersonManager.getInstance().setPersonFollow(userInfos.data.follow);
                    PersonManager.getInstance().setPersonFensi(userInfos.data.fensi);
                    PersonManager.getInstance().setPersonCollect(userInfos.data.collect);
                    PersonManager.getInstance().setPersonCoupon(userInfos.data.coupon);

                    listener_success.onNotify(true);

                    PersonManager.this.initToken();
                    initUserinfo();
                } else {
                    PersonManager.getInstance().setPersonName("请登录");
                    listener_success.onNotify(false);
                }

            }

            @Override
            public void onFailure(Call<UserInfos> call, Throwable throwable) {

                App.getInstance().tos("获取用户信息失败，请重新登录");
                PersonManager.getInstance().setPersonName("请登录");
                listener_success.onNotify(false);
            }
        });
    }

    /**
     * The friend list is replaced only on state "200". Any other outcome keeps the previous list.
     */
    private void initUserinfo() {
        NP_GetAllUserInfo np_getAllUserInfo = new NP_GetAllUserInfo();
        np_getAllUserInfo.doHttp(new Callback<GetAllUserInfo>() {
            @Override
            public void onResponse(Call<GetAllUserInfo> call, Response<GetAllUserInfo> response) {
                GetAllUserInfo allUserInfo = response.body();
                if (allUserInfo == null) {
                    return;
                }
                allUserInfo.checkState();
                if (allUserInfo.state.equals("200")) {
                    userIdList = allUserInfo.data;
                }

            }

            @Override
            public void onFailure(Call<GetAllUserInfo> call, Throwable throwable) {

            }
        });
    }

    public void upLoadPersonInfo() {

    }

    public boolean interOrthis = false;
    //false 代表在我的页面  true  代表在服务页面!

    public void exitLogin() {
        isHavePersonInfo = false;
        isEarnUiNeadResume = true;
        person = new Person();
        PersonManager.getInstance().setPersonName("请登录");
        PersonManager.getInstance().setPersonFaceImage("");
        PersonManager.getInstance().setPersonFollow("");
        PersonManager.getInstance().setPersonFensi("");
        savePersonInfoLocal();

    }

    public List<GetSelectSkill.DataBean> selectSkillBean = new ArrayList<>();//赚喵喵下单页面展示服务类型数据

    public boolean isEarnUiNeadResume = false;//从赚喵喵首页切换到自己的页面需要重新加载；
}
