/*
 * Callback that receives either a list of Info items or an error message with a numeric type.
 */
package com.dorralin.nnnight.Manager.interfac.Goods;

import com.dorralin.nnnight.Data.Goods.Bean.Info;

import java.util.ArrayList;

public interface OnGetInfoList {
    void onGetInfoList(ArrayList<Info> infos);

    void onError(String msg, int type);
}
