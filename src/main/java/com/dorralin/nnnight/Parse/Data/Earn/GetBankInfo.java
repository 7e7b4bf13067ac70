package com.dorralin.nnnight.Parse.Data.Earn;

/**
 * Purse_showUserInfo answers with the same card data as User_showBindBank.
 */
public class GetBankInfo extends GetBankCardInfo {
}
