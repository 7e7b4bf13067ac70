/*
 * Runs the login and registration requests against the server and reports each result through a
 * NotifyListener. Each method builds a request object, starts it asynchronously with a Retrofit
 * callback, checks the parsed body's state string, and then calls the listener with a success
 * flag, a code and an optional payload. The instance keeps no state apart from the shared
 * singleton reference, so calls do not depend on each other's order. Which state strings count as
 * success differs per method: "200" for login and code checks, "200" or "210" for registration,
 * and "210" for the phone check.
 */
package com.dorralin.nnnight.Manager;

import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.Parse.Data.Login.CheckCodeInfo;
import com.dorralin.nnnight.Parse.Data.Login.RegistSuccess;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Login.NP_Code;
import com.dorralin.nnnight.Parse.Login.NP_Login;
import com.dorralin.nnnight.Parse.Login.NP_Regist;
import com.dorralin.nnnight.Parse.Login.NP_RegistCheckPhone;
import com.dorralin.nnnight.UI.App;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {
    private static LoginManager loginManager;

    /**
     * Creates the instance lazily, with a second null check inside the class lock so that two
     * threads racing past the first check still create only one instance.
     */
    public static LoginManager getInstance() {
        if (loginManager == null) {
            synchronized (LoginManager.class) {
                if (loginManager == null) {
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }

    public void loginIn(final String phoneNumber, String pwd, final NotifyListener notifyListener) {

        // The login time is formatted in the device's default time zone, on a 24-hour clock, with
        // the pattern shown, and is sent along with the credentials.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String finallogin_time = sdf.format(new Date(System.currentTimeMillis()));

        NP_Login np_checkCode = new NP_Login(phoneNumber, pwd, finallogin_time);
        np_checkCode.doHttp(new Callback<RegistSuccess>() {
            @Override
            public void onResponse(Call<RegistSuccess> call, Response<RegistSuccess> response) {
                RegistSuccess registSuccess = response.body();
                // Retrofit gives a null body when the response was not successful or could not be
                // parsed, and that case is reported as a failure with no payload.
                if (registSuccess == null) {
                    notifyListener.onNotify(false,0,"",null);
                    return;
                }
                registSuccess.checkState();
                // Only state "200" passes the response to the listener. Any other state, for
                // example "210", reports false with a null payload, so the caller cannot read the
                // server's reply.
                if (registSuccess.state.equals("200")){
                    notifyListener.onNotify(true,0,"",registSuccess);
                } else {
                    notifyListener.onNotify(false,0,"",null);
                }
            }

            @Override
            public void onFailure(Call<RegistSuccess> call, Throwable t) {
                // Any transport failure is shown to the user as a network error
                // before the listener is told.
                App.getInstance().tos("网络连接失败");
                notifyListener.onNotify(false,0,"",null);
            }
        });
    }

    /**
     * The listener is called only when the state is "200". A null body, any other state, or a
     * transport failure returns without calling it, so callers must not wait on this callback to
     * clear a pending state.
     */
    public void checkCode(String phoneNumber, String code, String codeType, final NotifyListener notifyListener) {
        NP_Code np_checkCode = new NP_Code(phoneNumber, code, codeType);
        np_checkCode.doHttp(new Callback<CheckCodeInfo>() {
            @Override
            public void onResponse(Call<CheckCodeInfo> call, Response<CheckCodeInfo> response) {
                CheckCodeInfo checkCodeInfo = response.body();
                if (checkCodeInfo == null) {
                    return;
                }
                checkCodeInfo.checkState();
                if (checkCodeInfo.state.equals("200")){
                    notifyListener.onNotify(true,0,"",checkCodeInfo);
                }
            }

            @Override
            public void onFailure(Call<CheckCodeInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the registration request. Both "200" and "210" report success with the parsed
     * response. Any other state still hands over the response object with false, so the caller can
     * inspect it, while a null body or a transport failure passes null.
     */
    public void checkPwd(String phoneNumber, String pwd, String codeType, String age,final NotifyListener notifyListener) {
        NP_Regist np_register = new NP_Regist(phoneNumber, pwd, codeType, age);
        np_register.doHttp(new Callback<RegistSuccess>() {
            @Override
            public void onResponse(Call<RegistSuccess> call, Response<RegistSuccess> response) {
                RegistSuccess registSuccess = response.body();
                if (registSuccess == null) {
                    notifyListener.onNotify(false,0,"",null);
                    return;
                }
                registSuccess.checkState();
                if (registSuccess.state.equals("200")){
                    notifyListener.onNotify(true,0,"",registSuccess);
                } else if (registSuccess.state.equals("210")){
                    notifyListener.onNotify(true,0,"",registSuccess);
                } else {
                    notifyListener.onNotify(false,0,"",registSuccess);
                }
            }

            @Override
            public void onFailure(Call<RegistSuccess> call, Throwable t) {
                notifyListener.onNotify(false,0,"",null);
            }
        });
    }

    /**
     * Uses the three-argument form of onNotify, with no payload. The code argument tells the
     * outcomes apart: 0 means the server answered, and 1 means the transport failed, with the
     * throwable's text as the message.
     */
    public void checkPhone(String phoneNumber, String codeType, final NotifyListener notifyListener) {
        NP_RegistCheckPhone np_registerCheckPhone = new NP_RegistCheckPhone(phoneNumber, codeType);
        np_registerCheckPhone.doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if (netData == null) {
                    notifyListener.onNotify(false,0,"");
                    return;
                }
                netData.checkState();
                // Here "210" is the only success. For example, state "200" reaches the else
                // branch, which calls checkState again and notifies no one.
                if (netData.state.equals("210")){
                    notifyListener.onNotify(true,0,"");
                } else {
                    netData.checkState();
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable throwable) {
                notifyListener.onNotify(false,1,throwable.toString());
            }
        });
    }

}
