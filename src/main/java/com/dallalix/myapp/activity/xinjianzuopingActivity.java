/*
 * Creates a new work in the app's files directory, either an article (one .txt file) or a book (a
 * folder). On create it may show a dialog explaining a permission request. The save button checks
 * the typed name against the "biaotis" list from the caller, then acts on the checked radio
 * button. It either creates an empty file and opens txtActivity, or creates a folder and opens
 * shuxiangqingActivity. Below Android 13 both writes need WRITE_EXTERNAL_STORAGE to be granted.
 * After a successful write, it refreshes any HomeFragment hosted at R.id.shuaxin2 and finishes.
 */
package com.dallalix.myapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dallalix.myapp.R;
import com.dallalix.myapp.fragment.HomeFragment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class xinjianzuopingActivity extends AppCompatActivity {
    private Button baocun;

    private EditText wenjianming;
    /**
     * Links the request made from the dialog to its result in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 100; // 请求权限的代码
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    // 检查并请求读写权限
    private void checkAndRequestPermissions() {
        // 检查是否已授予读写权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限未授予，需要请求权限
            // 检查Android版本，如果是Android 6.0（M）及以上，则需要动态请求权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An explanation dialog comes first, and the system request appears only after
                // confirming. Below Android 13, cancelling leaves the permission ungranted, so no
                // file or folder is created later.
                AlertDialog.Builder builder=new AlertDialog.Builder(xinjianzuopingActivity.this);
                View customView=getLayoutInflater().inflate(R.layout.quanxian,null);
                builder.setView(customView);

                Button quxiao=customView.findViewById(R.id.quxiao22);
                Button queding=customView.findViewById(R.id.queding22);
                final AlertDialog dialog = builder.create();
               dialog.show();
               quxiao.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.cancel();
                   }
               });
                queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The dialog is dismissed first so only the system prompt remains, and the
                        // answer arrives in onRequestPermissionsResult with this code.
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE);
                    }
                });


            }
        }
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because exactly one permission is requested. An empty
        // array, which Android delivers when the request is interrupted, is treated as a refusal.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予了读写权限，可以执行读写操作
            } else {
                // 用户拒绝了权限请求，显示提示或做其他处理
                Toast.makeText(this, "权限被拒绝，无法进行读写操作", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinjianzuoping);
        // Runs before the views are bound, and the dialog does not block, so the rest of onCreate
        // completes while it is still open.
        checkAndRequestPermissions();
        baocun=findViewById(R.id.baocune);
        wenjianming=findViewById(R.id.wenjianming);
        RadioGroup rad=findViewById(R.id.leixing);
        RadioButton wenzhang=findViewById(R.id.wenzhang);
        RadioButton shuji=findViewById(R.id.shuji);

        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // The caller must pass "biaotis", since Arrays.asList on a null array throws.
                String[] biaotis = intent.getStringArrayExtra("biaotis");
                // Existing names are compared with the typed name plus .txt, exactly and
                // case-sensitively: "notes" is rejected when "notes.txt" is listed. This check
                // runs before the empty-name check.
                String biaoti=wenjianming.getText().toString()+".txt";
                if(Arrays.asList(biaotis).contains(biaoti))  {
                    showToast("作品重名，请换一个");
                }
                else if(wenjianming.getText().toString().length()<1){
                    showToast("作品名必须填写");
                }
                else{
                    // If neither radio button is checked, the returned id is -1 and nothing
                    // happens.
                    int sel=rad.getCheckedRadioButtonId();
                    if(sel==wenzhang.getId()){
                        Intent intent2 = new Intent(xinjianzuopingActivity.this, txtActivity.class);
                        intent2.putExtra("wenjianming",wenjianming.getText().toString());
                        InputMethodManager imm = null;
                        // The input method service is only fetched on API 23 and above, so on
                        // older devices the keyboard is left open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        }
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(baocun.getWindowToken(), 0);
                        }
                        // The app's own files need no permission; from Android 13 it is never granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(xinjianzuopingActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // 有权限进行文件保存
                            File txtFile = new File(getFilesDir().getAbsolutePath(), wenjianming.getText().toString() + ".txt");
                            try {
                                // Opening and closing a FileWriter creates an empty file, or
                                // empties an existing file of that name.
                                FileWriter writer = new FileWriter(txtFile);
                                writer.close();
                                // findFragmentById searches only this activity's fragment manager,
                                // so the refresh runs only if a HomeFragment sits at that id here.
                                HomeFragment fragment = (HomeFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.shuaxin2);
                                if (fragment != null) {
                                    // 调用 HomeFragment 中的刷新方法
                                    fragment.refresh();
                                }
                                // 显示保存成功的消息
                                showToast("文件保存成功");
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("文件保存失败");
                            }
                        }


                        // The editor opens even without the permission and without a file. Below
                        // Android 13 it then saves nothing either, because it checks the same permission.
                        startActivity(intent2);
                        // Finishing removes this form, so going back from the editor skips it.
                        xinjianzuopingActivity.this.finish();
                    }
                    else if(sel==shuji.getId()){
                        Intent intent2 = new Intent(xinjianzuopingActivity.this, shuxiangqingActivity.class);
                        intent2.putExtra("shujiming",wenjianming.getText().toString());
                        InputMethodManager imm = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        }
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(baocun.getWindowToken(), 0);
                        }
                        // Below Android 13, without the permission this branch does nothing and shows
                        // no message.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(xinjianzuopingActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // 有权限进行文件保存
                            File txtFile = new File(getFilesDir().getAbsolutePath(), wenjianming.getText().toString());

                            // Any existing file or folder with this name blocks creation, even one
                            // that was not in the biaotis list.
                            if (txtFile.exists()) {
                                showToast("文件夹已经存在，请更换名字");
                            } else {
                                // mkdirs also creates missing parent folders and returns false on
                                // failure. The book screen opens only after it succeeds.
                                boolean success = txtFile.mkdirs();
                                if (success) {
                                    HomeFragment fragment = (HomeFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.shuaxin2);
                                    if (fragment != null) {
                                        // 调用 HomeFragment 中的刷新方法
                                        fragment.refresh();
                                    }
                                    startActivity(intent2);
                                    xinjianzuopingActivity.this.finish();
                                    // finish only schedules the close, so this toast is still
                                    // shown.
                                    showToast("文件夹保存成功");
                                } else {
                                    showToast("文件夹保存失败");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
