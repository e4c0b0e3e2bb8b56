/*
 * Fixes the start-up order for subclasses: the layout is set before initView(), so findViewById
 * there finds the views, and initData() can use what initView() bound.
 */
package com.dallalix.myapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout from initLayout(), then calls initView() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();
}
