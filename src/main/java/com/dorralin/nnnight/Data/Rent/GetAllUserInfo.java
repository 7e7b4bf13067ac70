/*
 * A NetData response whose data field is a list of Friend records.
 */
package com.dorralin.nnnight.Data.Rent;

import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.UI.Activity.Rong.Friend;

import java.util.List;

public class GetAllUserInfo extends NetData {
    public List<Friend> data;
}
