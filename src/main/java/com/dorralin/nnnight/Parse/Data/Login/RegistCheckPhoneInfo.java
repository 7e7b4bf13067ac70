/*
 * Response model with no fields beyond NetData's state, message and tip.
 */
package com.dorralin.nnnight.Parse.Data.Login;

import com.dorralin.nnnight.Parse.Data.NetData;

public class RegistCheckPhoneInfo extends NetData {
}
