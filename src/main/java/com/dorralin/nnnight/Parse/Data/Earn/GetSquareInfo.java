package com.dorralin.nnnight.Parse.Data.Earn;

/**
 * The square reads the same Purse_showLease list as the need hall.
 */
public class GetSquareInfo extends GetNeedListInfoNew {
}
