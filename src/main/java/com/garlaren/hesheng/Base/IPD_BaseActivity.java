package com.garlaren.hesheng.Base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the shop's activities. Subclasses use getSupportFragmentManager and
 * onRequestPermissionsResult, which AppCompatActivity provides.
 */
public class IPD_BaseActivity extends AppCompatActivity {
}
