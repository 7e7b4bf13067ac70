/*
 * Plain subclass of InfoList whose four overrides only forward to the base versions, so it caches,
 * clears and loads exactly like InfoList.
 */
package com.dorralin.nnnight.Data.Goods.GoodsList.ActiveList;

import com.dorralin.nnnight.Data.Goods.GoodsList.InfoList;
import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;

public class ActiveList extends InfoList {


    @Override
    public void getInfos(OnGetInfoList onGetGoodsList) {
        super.getInfos(onGetGoodsList);
    }

    @Override
    public void getMoreInfos(OnGetInfoList onGetGoodsList) {
        super.getMoreInfos(onGetGoodsList);
    }

    @Override
    public void refreshInfos(OnGetInfoList onGetGoodsList) {
        super.refreshInfos(onGetGoodsList);
    }

    @Override
    protected void initInfos(OnGetInfoList onGetGoodsList) {
        // The base initInfos body is empty, so getInfos on an empty list returns without ever
        // invoking the callback.
        super.initInfos(onGetGoodsList);
    }

}
