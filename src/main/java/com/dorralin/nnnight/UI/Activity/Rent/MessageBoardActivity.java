/*
 * Shows a message board of posts with nested replies and lets the user reply to a post, reply to a
 * reply, or delete their own post or reply. initData fetches the board, flattens each post's two
 * reply levels into one CommentItem list on a worker thread, and hands the finished CircleItems to
 * setAdapter on the UI thread. A tap on a post title or reply writes the tapped ids into the
 * shared PersonManager person info and opens a bottom dialog; the mode it stores in isBoardcomment
 * later tells the send button which reply type to post. A successful reply or delete clears the
 * list and calls initData again.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dorralin.nnnight.Data.Rent.CircleItem;
import com.dorralin.nnnight.Data.Rent.CommentItem;
import com.dorralin.nnnight.Data.Rent.User;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Rent.GetMessageBoardInfo;
import com.dorralin.nnnight.Parse.Rent.NP_Delete;
import com.dorralin.nnnight.Parse.Rent.NP_MassageBoardInfo;
import com.dorralin.nnnight.Parse.Rent.NP_Reply;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Rent.RentPeopleInfoAdapter;
import com.dorralin.nnnight.Utils.CommonUtils;
import com.dorralin.nnnight.Utils.ScreenDialog;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageBoardActivity extends AppCompatActivity {

    private TextView title;
    private ImageView back;
    private RecyclerView recyclerview;
    private RelativeLayout mEditTextBodyLl;
    private EditText input_edit;
    /**
     * Reassigned to a fresh list for every post while parsing, so each CircleItem keeps its own
     * comment list and later posts never add to an earlier one.
     */
    private List<CommentItem> commentItems;
    private TextView send_btn;

    private LinearLayoutManager mlinearManager;
    private RentPeopleInfoAdapter mRentPeopleInfoAdapter;
    private ScreenDialog mScreenDialog;

    /**
     * Backing list for the adapter; new loads are appended to it, so callers that reload must
     * clear it first.
     */
    private List<CircleItem> circleItems = new ArrayList<>();
    /**
     * Written only by screendialogShow and read by the send button; only 2 and 3 post a reply, so
     * with 1 or the initial 0 a send just hides the input bar.
     */
    private int isBoardcomment; // 底部dialog的用途  1：删除 2：回复title 3：回复评论

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);

        // setAdapter uses recyclerview, which initView assigns, so this order relies on the
        // response being delivered after initView has run.
        initData();
        initView();
    }

    private void initData() {
        new NP_MassageBoardInfo().doHttp(new Callback<GetMessageBoardInfo>() {
            @Override
            public void onResponse(Call<GetMessageBoardInfo> call, Response<GetMessageBoardInfo> response) {
                final GetMessageBoardInfo getMessageBoardInfo = response.body();
                // An empty body shows an error and leaves the current list untouched.
                if (getMessageBoardInfo == null) {
                    ToastUtil.show(MessageBoardActivity.this, "错误");
                    return;
                }
                getMessageBoardInfo.checkState();
                // Any state other than "200" is dropped silently, with no toast and no list
                // change.
                if (getMessageBoardInfo.state.equals("200")) {
                    // Parsing runs off the main thread and collects into the local list only;
                    // circleItems, which the adapter holds, is changed later on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final List<CircleItem> loaded = new ArrayList<>();
                            List<GetMessageBoardInfo.DataBean> data = getMessageBoardInfo.data;
                            // With null data nothing is parsed, but the UI step still runs and
                            // re-sets the unchanged list.
                            if (getMessageBoardInfo.data != null) {
                                int dataSize = data.size();
                                for (int i = 0; i < dataSize; i++) {
                                    List<GetMessageBoardInfo.DataBean.ReplyBean> reply = data.get(i).getReply();
                                    // The reply list is dereferenced without a null check, so each
                                    // post must carry a list, even an empty one.
                                    int replySize = reply.size();

                                    commentItems = new ArrayList<>();
                                    // A post with no replies still gets an empty comment list
                                    // rather than null.
                                    if (replySize < 1) {
                                        loaded.add(new CircleItem(data.get(i).content,
                                                data.get(i).user_nick, data.get(i).head_img,
                                                data.get(i).created_date,
                                                data.get(i).machine_images,
                                                data.get(i).user_id,
                                                data.get(i).id,
                                                commentItems));
                                    } else {
                                        // Each first-level reply is added and then followed at
                                        // once by its second-level replies, giving a flat list in
                                        // display order; replies A (with a1, a2) and B become [A,
                                        // a1, a2, B].
                                        for (int j = 0; j < replySize; j++) {
                                            List<GetMessageBoardInfo.DataBean.ReplyBean.ReplyLevel2Bean> reply_level2 = reply.get(j).getReply_level2();
                                            int size = reply_level2.size();


                                            if (size < 1) {
                                                // First-level replies have no second User, since
                                                // they answer the post itself.
                                                commentItems.add(new CommentItem(
                                                        data.get(i)
                                                                .getId(),

                                                        new User(reply.get(j).reply_id,
                                                                reply.get(j).reply_nick), null, reply
                                                        .get(j).reply_content,
                                                        reply.get(j).id,
                                                        reply.get(j).rid //0：一级，一级评论id为自己，二级评论记录对应一级评论id
                                                ));
                                            } else {
                                                commentItems.add(new CommentItem(
                                                        data.get(i)
                                                                .getId(),
                                                        new User(reply.get(j).reply_id,
                                                                reply.get(j).reply_nick), null, reply
                                                        .get(j).reply_content,
                                                        reply.get(j).id,
                                                        reply.get(j).rid //0：一级，一级评论id为自己，二级评论记录对应一级评论id
                                                ));
                                                if (size > 0) {
                                                    for (int k = 0; k < size; k++) {
                                                        // Second-level replies also carry the machine id and
                                                        // nick as a second User.
                                                        commentItems.add(new CommentItem(

                                                                data.get(i)
                                                                        .getId(),

                                                                new User(reply_level2.get(k).reply_id,
                                                                        reply_level2.get(k).reply_nick),
                                                                new User(reply_level2.get(k).machine_id,
                                                                        reply_level2.get(k).machine_nick),
                                                                reply_level2.get(k).reply_content,
                                                                reply_level2.get(k).id,
                                                                reply_level2.get(k).rid
                                                        ));
                                                    }

                                                }
                                            }
                                        }
                                        // The post is added only after all its replies are
                                        // appended, so its comment list is complete when handed
                                        // over.
                                        loaded.add(new CircleItem(data.get(i).content,
                                                data.get(i).user_nick,
                                                data.get(i).head_img,
                                                data.get(i).created_date,
                                                data.get(i).machine_images,
                                                data.get(i).user_id,
                                                data.get(i).id,
                                                commentItems));
                                    }
                                }
                            }
                            // 数据解析完成后在主线程刷新列表
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appended rather than replaced; reply and delete clear
                                    // circleItems before reloading, which keeps posts from
                                    // doubling.
                                    circleItems.addAll(loaded);
                                    setAdapter(circleItems);
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Call<GetMessageBoardInfo> call, Throwable t) {
                ToastUtil.show(MessageBoardActivity.this, "网络错误");
            }
        });

    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("留言板");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.rv_board_list);
        mEditTextBodyLl = (RelativeLayout) findViewById(R.id.rl_board);
        input_edit = (EditText) findViewById(R.id.input_edit);
        send_btn = (TextView) findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty, and the trimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(input_edit.getText().toString().trim())) {
                    Toast.makeText(MessageBoardActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    String content = input_edit.getText().toString().trim();
                    // Mode 2 (reply to a post title) maps to type "1", mode 3 (reply to a reply)
                    // to type "2".
                    if (isBoardcomment == 2) {
                        ReplyMessage("1", content);
                    } else if (isBoardcomment == 3) {
                        ReplyMessage("2", content);
                    }
                    // The bar is hidden as soon as the request starts; ReplyMessage shows it again
                    // if the request fails, and the typed text is still there.
                    updateEditTextBodyVisible(View.GONE);
                }


            }
        });

    }

    /**
     * The first call builds the layout manager, the adapter and both listeners. Later calls only
     * swap in the data, so the listeners are never registered twice.
     */
    private void setAdapter(List<CircleItem> circleItemList) {
        if (mRentPeopleInfoAdapter == null) {
            mlinearManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(mlinearManager);
            mRentPeopleInfoAdapter = new RentPeopleInfoAdapter(R.layout.adapter_item_rent_messageboard, circleItemList);
            recyclerview.setAdapter(mRentPeopleInfoAdapter);

            //点击事件:
            recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped post's id and author id are stored before the branch, so both the
                    // delete and reply paths find them on the person info.
                    final CircleItem circleItem = (CircleItem) adapter.getData().get(position);
                    PersonManager.getInstance().getPersonInfo().user_ingid = circleItem.getId();
                    PersonManager.getInstance().getPersonInfo().user_leaveid = circleItem.userid;

                    final String Loginid = PersonManager.getInstance().getPersonInfo().user_id;//当前用户id
                    int resId = view.getId();
                    // Only taps on the title row are handled. The author of the post gets the
                    // delete dialog (state "1"); anyone else gets the reply-to-post dialog.
                    if (resId == R.id.rl_item_title) {
                        if (PersonManager.getInstance().getPersonInfo().user_leaveid.equals(Loginid)) {
                            screendialogShow(PersonManager.getInstance().getPersonInfo().user_ingid, "1", 1);//title
                        } else {
                            screendialogShow("", "1", 2);
                        }
                    }
                }
            });
            //点击事件-评论:长按和点击事件
            mRentPeopleInfoAdapter.setOnReplayItemClickListener(new RentPeopleInfoAdapter.onMyClickListener() {
                @Override
                public void onClick(BaseQuickAdapter adapter, int position) {
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, int mainPosition, int replyPosition) {
                    // replyPosition indexes the flattened comment list, so it covers first-level
                    // and second-level replies alike.
                    final CircleItem circleItem = ((CircleItem) adapter.getData().get(mainPosition));
                    // 根据回复rid是否为0，为0则取回复id，非0取回复rid
                    if (circleItem.comments.get(replyPosition).userRid.equals("0")) {
                        PersonManager.getInstance().getPersonInfo().user_commentid = circleItem.comments.get(replyPosition).userId;
                    } else {
                        PersonManager.getInstance().getPersonInfo().user_commentid = circleItem.comments.get(replyPosition).userRid;
                    }

                    PersonManager.getInstance().getPersonInfo().user_ingid = circleItem.getId();
                    final String Loginid = PersonManager.getInstance().getPersonInfo().user_id;//当前用户id
                    PersonManager.getInstance().getPersonInfo().user_leaveid = circleItem.comments.get(replyPosition).getUser().getId();
                    PersonManager.getInstance().getPersonInfo().user_leavename = circleItem.comments.get(replyPosition).getUser().getName();

                    // When the tapped reply is the user's own, user_commentid is reset to that
                    // entry's own userId, so the delete targets this reply and not the first-level
                    // one chosen above.
                    if (Loginid.equals(PersonManager.getInstance().getPersonInfo().user_leaveid)) {
                        PersonManager.getInstance().getPersonInfo().user_commentid = circleItem.comments.get(replyPosition).userId;
                        screendialogShow(PersonManager.getInstance().getPersonInfo().user_commentid, "2", 1);//删除回复信息
                    } else {
                        // Someone else's reply opens the reply-to-reply dialog, which keeps the
                        // first-level id chosen above.
                        screendialogShow("", "2", 3);

                    }
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, int mainPosition, int replyPosition) {
                    // A long press only shows a toast; it opens no dialog.
                    Toast.makeText(MessageBoardActivity.this, "我被长点击，请弹出删除dialog", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            mRentPeopleInfoAdapter.setNewData(circleItemList); //直接更新数据
        }
    }

    /**
     * Stores the mode in the field, which the parameter of the same name shadows, so the send
     * button can read it after the dialog closes. A new dialog is built on every call, and Userid
     * and state are used only by the delete mode.
     */
    private void screendialogShow(final String Userid, final String state, final int isBoardcomment) {
        this.isBoardcomment = isBoardcomment;
        mScreenDialog = new ScreenDialog(this);
        if (isBoardcomment == 1) {
            mScreenDialog.setYesOnclickListener("删除", new ScreenDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    deleteMessage(Userid, state);
                    mScreenDialog.dismiss();
                }
            });
        } else if (isBoardcomment == 2) {
            mScreenDialog.setYesOnclickListener("回复", new ScreenDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    updateEditTextBodyVisible(View.VISIBLE);
                    mScreenDialog.dismiss();
                }
            });
        } else if (isBoardcomment == 3) {
            mScreenDialog.setYesOnclickListener("回复", new ScreenDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    updateEditTextBodyVisible(View.VISIBLE);
                    mScreenDialog.dismiss();
                }
            });
        }
        mScreenDialog.setNoOnclickListener("取消", new ScreenDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mScreenDialog.dismiss();
            }
        });

        // Removes the decor padding and stretches the dialog across the full width at the bottom
        // edge; the attributes are applied before show.
        Window window = mScreenDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);//设置对话框的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mScreenDialog.setCanceledOnTouchOutside(true);
        mScreenDialog.setCancelable(true);
        mScreenDialog.show();
    }

    /**
     * type comes from the send button: "1" replies to a post title and "2" replies to a reply.
     */
    private void ReplyMessage(String type, String Content) {
        new NP_Reply(type, Content).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if (netData == null) {
                    ToastUtil.show(MessageBoardActivity.this, "错误");
                    return;
                }
                netData.checkState();
                if (netData.state.equals("210")) {
                    // Clearing and notifying at once shows an empty list until the new initData
                    // response refills it through setAdapter.
                    circleItems.clear();
                    initData();
                    mRentPeopleInfoAdapter.notifyDataSetChanged();
                    // The input is cleared only on success, so text typed for a failed reply stays
                    // available to resend.
                    input_edit.setText("");
                    ToastUtil.show(MessageBoardActivity.this, "回复成功");
                }
                // States other than "210", "101" and "111" produce no feedback.
                if (netData.state.equals("101")) {
                    ToastUtil.show(MessageBoardActivity.this, "内部错误");
                }
                if (netData.state.equals("111")) {
                    ToastUtil.show(MessageBoardActivity.this, "错误");
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                ToastUtil.show(MessageBoardActivity.this, "网络错误");
                // Reopens the bar that the send button hid, so the user can retry with the same
                // text.
                updateEditTextBodyVisible(View.VISIBLE);
            }
        });
    }

    /**
     * commentid is the post id or reply id passed on by screendialogShow, and state tells which
     * kind it is.
     */
    private void deleteMessage(String commentid, final String state) { //state 1：title  2：回复
        new NP_Delete(commentid, state).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                final NetData netData = response.body();
                if (netData == null) {
                    ToastUtil.show(MessageBoardActivity.this, "错误");
                    return;
                }
                netData.checkState();
                // Success reloads the list the same way a successful reply does, clearing first so
                // posts are not duplicated.
                if (netData.state.equals("210")) {
                    circleItems.clear();
                    initData();
                    mRentPeopleInfoAdapter.notifyDataSetChanged();
                    ToastUtil.show(MessageBoardActivity.this, "删除成功");
                }
                if (netData.state.equals("101")) {
                    ToastUtil.show(MessageBoardActivity.this, "内部错误");
                }
                if (netData.state.equals("111")) {
                    ToastUtil.show(MessageBoardActivity.this, "错误");
                }
            }

            // A failed delete is ignored: there is no message and the list stays as it was.
            @Override
            public void onFailure(Call<NetData> call, Throwable t) {

            }
        });
    }


    /**
     * 更改评论栏状态
     */
    public void updateEditTextBodyVisible(int visibility) {
        // Showing the bar focuses the input and opens the keyboard, and hiding it closes the
        // keyboard; any other value, such as INVISIBLE, only changes visibility.
        mEditTextBodyLl.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            input_edit.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(input_edit.getContext(), input_edit);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(input_edit.getContext(), input_edit);
            mEditTextBodyLl.setVisibility(visibility);
        }
    }


}
