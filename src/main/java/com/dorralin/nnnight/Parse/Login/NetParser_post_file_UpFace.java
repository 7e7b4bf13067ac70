package com.dorralin.nnnight.Parse.Login;

import com.dorralin.nnnight.Parse.NetParser_post_file;

/**
 * The multipart request base of the identity (face) upload; it sends as NetParser_post_file does.
 */
public abstract class NetParser_post_file_UpFace extends NetParser_post_file {
}
