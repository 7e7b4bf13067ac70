// Stand-in for RongCloud IMKit's RongIM (the chat servers can't be had here): a local chat session that opens the app's conversation screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * connect accepts the backend stand-in's tokens, "<userId>.<random hex>", and answers with that
 * user id; getInstance is null until then. Private chats opened in this run are listed by
 * ConversationListFragment, named from the cached user info or the UserInfoProvider.
 */
public class RongIM {
    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedInfo;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, String> chatTitles = new LinkedHashMap<>();

    private RongIM() {
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int dot = token == null ? -1 : token.indexOf('.');
                if (dot <= 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                if (instance == null) instance = new RongIM();
                callback.onSuccess(token.substring(0, dot));
            }
        });
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** Records the chat and opens rong://<package>/conversation/private?targetId=..&title=.. */
    public void startPrivateChat(Context context, String targetId, String title) {
        chatTitles.remove(targetId);
        chatTitles.put(targetId, title);
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId);
        if (title != null) uri.appendQueryParameter("title", title);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The ids of the private chats opened in this run, the latest first. */
    public List<String> getPrivateChats() {
        List<String> ids = new ArrayList<>(chatTitles.keySet());
        Collections.reverse(ids);
        return ids;
    }

    /** The name to show for a user: cached info, else the provider's, else the chat's title. */
    public String getUserName(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheProvidedInfo) userInfoCache.put(userId, info);
        }
        if (info != null && info.getName() != null) return info.getName();
        String title = chatTitles.get(userId);
        return title != null ? title : userId;
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
