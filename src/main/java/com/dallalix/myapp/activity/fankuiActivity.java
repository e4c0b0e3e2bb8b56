/*
 * Sends the text typed into a feedback box to a server as a small JSON object. initView binds the
 * input and the submit button. initData relies on those fields being set first, and wires three
 * pieces in order. A text watcher and a posted check keep the button enabled only while the input
 * is non-empty, and a click handler builds the request and sends it asynchronously with OkHttp.
 * The reply arrives on a background thread, so each toast is posted back with runOnUiThread, and
 * every click replaces the call held in currentCall.
 */
package com.dallalix.myapp.activity;

import android.content.Context;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dallalix.myapp.R;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class fankuiActivity extends BaseActivity {
    private Button tijiao;
    private EditText shuru;
    private Call currentCall;
    @Override
    protected void initView() {
        shuru = findViewById(R.id.fankui_shuru99);
        tijiao = findViewById(R.id.tijiao);
    }

    @Override
    protected void initData() {
        // The button's state follows every edit, so clearing the box greys out and disables it at
        // once, while input made only of spaces still counts as non-empty.
        shuru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    tijiao.setEnabled(false);
                    tijiao.setBackgroundResource(R.drawable.kaishi_huise); // 设置为灰色按钮样式
                } else {
                    tijiao.setEnabled(true);
                    tijiao.setBackgroundResource(R.drawable.shape_big_login_btn); // 设置为原样式按钮
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same check runs once more on the UI thread after initData returns, so the button
        // starts in the right state even before any text change has fired.
        shuru.post(new Runnable() {
            @Override
            public void run() {
                if (shuru.getText().toString().isEmpty()) {
                    tijiao.setEnabled(false);
                    tijiao.setBackgroundResource(R.drawable.kaishi_huise); // 设置为灰色按钮样式
                } else {
                    tijiao.setEnabled(true);
                    tijiao.setBackgroundResource(R.drawable.shape_big_login_btn); // 设置为原样式按钮
                }
            }
        });
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tijiao.getWindowToken(), 0);
                // A new client is built on each click, so no connection pool or settings are
                // shared between submissions.
                OkHttpClient client=new OkHttpClient();
                String shibiefu = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // JSONObject.quote escapes and wraps the feedback, so quotes or newlines in it
                // keep the JSON valid: typing he said "hi" yields the value "he said \"hi\"". The
                // device id is placed between plain quotes as it is.
                String jsonStr = "{\"fankui\": " + JSONObject.quote(shuru.getText().toString()) + ",\"shibiebiaoshifu\": \"" +shibiefu+ "\"}";
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                // The target URL can be replaced through the fankui.url system property; without
                // it the built-in default is used.
                Request request=new Request.Builder().url(System.getProperty("fankui.url", "http://203.0.113.10:8001/fankui")).post(body).build();
                currentCall=client.newCall(request);
                // enqueue returns at once, and both callbacks below run on an OkHttp worker thread
                // rather than the UI thread.
                currentCall.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a body of exactly "0" counts as success and shows a toast. Any
                        // other body, whatever the status code, produces no message, and string()
                        // consumes the body, so it can be read only this once.
                        if(response.body().string().equals("0")){

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"反馈成功",Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls this for connection failures, timeouts and cancelled calls,
                        // and the user sees a could-not-reach-server message.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"未连接上服务器",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_fankui;
    }
}
