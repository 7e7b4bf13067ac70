/*
 * Shared base for the lists: infos holds the loaded items and page the next page number. getInfos
 * serves cached items when present and otherwise defers to initInfos, which subclasses fill in.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList;

import com.dorralin.nnnight.Data.Goods.Bean.Info;
import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class InfoList implements Serializable {
    public ArrayList<Info> infos = new ArrayList<>();
   public int page =1;
    // 获取信息列表
    public void getInfos(OnGetInfoList onGetGoodsList) {
        // A null list and an empty list both count as not loaded; a nonempty list goes back to the
        // callback as is, with no request.
        if (infos == null || infos.size() == 0) {
            initInfos(onGetGoodsList);
        } else {
            onGetGoodsList.onGetInfoList(infos);
        }
    }
    // 刷新
    public void refreshInfos(OnGetInfoList onGetGoodsList) {
        infos.clear();
        initInfos(onGetGoodsList);
    }
    //加载更多
    public void getMoreInfos(OnGetInfoList onGetGoodsList) {

    }
    // 网络加载
    protected void initInfos(OnGetInfoList onGetGoodsList) {

    }

}
