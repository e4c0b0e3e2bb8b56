package com.dallalix.myapp.activity;

import com.dallalix.myapp.R;

/**
 * Stand-in for sign-in: no sign-in service is here, so this screen only shows its title.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }
}
