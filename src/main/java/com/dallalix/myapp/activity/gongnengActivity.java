/*
 * Shows the installed version name of the app and offers two navigation buttons, one to the login
 * screen and one to the home screen. Views are bound in initView and used in initData.
 */
package com.dallalix.myapp.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallalix.myapp.R;

public class gongnengActivity extends BaseActivity {
    private Button denglus;
    private EditText banbenhaos;
    private ImageView fanhuis;
    @Override
    protected void initView() {
        denglus=findViewById(R.id.denglu);
        banbenhaos=findViewById(R.id.banbenhao);
        fanhuis=findViewById(R.id.fanhui67);
    }

    @Override
    protected void initData() {
        try {
            PackageManager packageManager = getPackageManager();
            // The lookup asks for the app's own package with no extra flags. If it throws, only a
            // stack trace is logged and the version field keeps its layout text.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName; // 版本号
            banbenhaos.setText("当前版本："+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        denglus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(gongnengActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        fanhuis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity is started without finish() being called here, so this screen stays
                // on the back stack beneath it.
                Intent intent=new Intent(gongnengActivity.this,HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_gongneng;
    }
}
