package com.dorralin.nnnight.UI.Activity.Rent;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that host LargeImageAdapter, which closes its screen through it.
 */
public class BaseActivity extends AppCompatActivity {
}
