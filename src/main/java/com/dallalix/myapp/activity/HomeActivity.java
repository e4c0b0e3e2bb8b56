/*
 * Binds the feedback and function buttons from activity_home in initView. initData, which
 * BaseActivity calls afterwards, gives each button a click that starts fankuiActivity or
 * gongnengActivity.
 */
package com.dallalix.myapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dallalix.myapp.R;

/**
 * Home screen. It holds HomeFragment (the list of works) and opens the feedback and function screens.
 */
public class HomeActivity extends BaseActivity {
    private Button fankuis;
    private Button gongnengs;
    @Override
    protected void initView() {
        fankuis=findViewById(R.id.fankui);
        gongnengs=findViewById(R.id.gongneng);
    }

    @Override
    protected void initData() {
        // Both fields are non-null here only because BaseActivity runs initView before initData.
        fankuis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, fankuiActivity.class));
            }
        });
        gongnengs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, gongnengActivity.class));
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_home;
    }
}
