// Stand-in for RongCloud IMKit's ConversationListFragment: lists the private chats opened in this run; a tap reopens one.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final List<String> chatIds = new ArrayList<>();
    private ArrayAdapter<String> names;
    private Uri uri;

    public ConversationListFragment() {
    }

    /** The list's conversation URI; only private chats exist here, each listed on its own. */
    public void setUri(Uri uri) {
        // Stored but never read, so the conversation types and aggregation the URI names change
        // nothing here, whereas IMKit's fragment lists the conversations they select.
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        names = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM im = RongIM.getInstance();
                if (im != null) im.startPrivateChat(getActivity(), chatIds.get(position), names.getItem(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        chatIds.clear();
        names.clear();
        RongIM im = RongIM.getInstance();
        if (im == null) return;
        for (String id : im.getPrivateChats()) {
            chatIds.add(id);
            names.add(im.getUserName(id));
        }
    }
}
