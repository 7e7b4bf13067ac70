/*
 * Fragment with a single button that asks whether to start a chat with the user held in
 * PersonManager's touserId and tousernick. Tapping the button starts a private RongIM chat with
 * that user.
 */
package com.dorralin.nnnight.UI.Activity.Rong;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;

import io.rong.imkit.RongIM;

public class FriendFragment extends Fragment {

    public static FriendFragment mInstance = null;
    private View mView;
    private Button mButton;

    /**
     * Lazily creates one shared instance and keeps it in the static mInstance, so every caller
     * gets the same fragment object.
     */
    public static FriendFragment getInstance() {
        if (mInstance == null) {
            mInstance = new FriendFragment();
        }
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_friend, container,false);
        mButton = (Button) mView.findViewById(R.id.btn_frient);
        mButton.setText("确定是否发起对"+PersonManager.getInstance().tousernick+"的会话");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat starts only when RongIM.getInstance() returns an instance; otherwise
                // the tap does nothing.
                if(RongIM.getInstance() != null)
                    RongIM.getInstance().startPrivateChat(getActivity(),PersonManager.getInstance().touserId,PersonManager.getInstance().tousernick);
            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the long-lived shared instance drop the destroyed view
        // hierarchy. onCreateView inflates a new one the next time.
        mButton = null;
        mView = null;
    }
}
