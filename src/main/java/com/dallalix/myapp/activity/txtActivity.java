/*
 * A plain text editor that shows text passed in the intent and writes the edited text back to a
 * file whenever the screen is paused. onCreate reads the text, a file name and two flags from the
 * intent. onPause then calls saveText, which uses the fromFragment2 flag to choose the target:
 * either the exact "path" extra or <files dir>/<name>.txt. Each save replaces the whole file
 * content.
 */
package com.dallalix.myapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dallalix.myapp.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class txtActivity extends AppCompatActivity {
    private EditText shuru;
    private TextView tous;
    private boolean fromFragment;
    private boolean fromFragment2;
    private String wenjianming; // 存储文件名的变量
    private String previousText;
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onPause() {
        super.onPause();

        // The app's own files need no permission. Below Android 13 the write still waits for
        // WRITE_EXTERNAL_STORAGE and otherwise only a message is shown; from 13 on that permission
        // is never granted, so it is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 有权限，执行文件保存操作
            String currentText = shuru.getText().toString();
            // Because saving happens in onPause, leaving the screen, rotating it or switching apps
            // each rewrites the file with the current text.
            saveText(currentText);
        } else {
            // 没有权限，执行相应的逻辑
            showToast("没有权限，文件保存失败");
        }
    }

    private void saveText(String text) {
        if (fromFragment2) {
            // 处理来自 Fragment2 的情况
            try {
                // When fromFragment2 is true, the caller must also supply the "path" extra.
                String filePath = getIntent().getStringExtra("path");
                File file = new File(filePath);
                // FileWriter truncates the file before writing, and try-with-resources closes it
                // even if the write throws.
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(text);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToast("文件保存失败");
            }
        } else {
            // 处理来自其他 Fragment 的情况
            try {
                String userFilesDirPath = getFilesDir().getAbsolutePath();
                // With wenjianming "notes" this writes <files dir>/notes.txt, the same name
                // xinjianzuopingActivity creates for a new article.
                String filePath = userFilesDirPath + "/" + wenjianming+".txt";
                File file = new File(filePath);
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(text);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToast("文件保存失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt);

        shuru = findViewById(R.id.write);
        tous = findViewById(R.id.tou);

        // 获取传递过来的文本和文件名
        Intent intent = getIntent();
        // If the "text" extra is missing, the box starts empty, which is how a new article opens.
        String text=intent.getStringExtra("text");
        wenjianming = intent.getStringExtra("wenjianming");
        fromFragment=getIntent().getBooleanExtra("fromFragment",false);
        fromFragment2=getIntent().getBooleanExtra("fromFragment2",false);
        shuru.setText(text);
        // 设置 TextView 显示文件名
        tous.setText(wenjianming);

    }


}
