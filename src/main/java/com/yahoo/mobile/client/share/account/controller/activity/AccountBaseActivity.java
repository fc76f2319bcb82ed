package com.yahoo.mobile.client.share.account.controller.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the account screens that show a toolbar as their action bar. It is an AndroidX
 * activity: the build takes the support library's classes but not its resources, which clash with
 * those of AndroidX, so the support library's action bar can't be drawn here.
 */
public abstract class AccountBaseActivity extends AppCompatActivity {
}
