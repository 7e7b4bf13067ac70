/*
 * Receives the Weibo share callback through the Umeng share library.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
