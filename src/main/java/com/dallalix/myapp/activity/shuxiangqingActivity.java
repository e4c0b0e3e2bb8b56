/*
 * Shows a book as an expandable list of volumes (groups) and chapters (children), with each
 * chapter kept as a text file in a folder named after the book inside the app's files directory.
 * onCreate takes the book name from the "shujiming" extra, builds a MyExpanableListAdapter for it
 * and calls loadSavedData before attaching it to the list. Tapping a chapter reads its file and
 * opens txtActivity with the text and the file path. Two buttons open dialogs: one adds a volume,
 * and the other picks a volume from a spinner and adds a chapter together with its empty file.
 * wenjianming and selectedValue carry state from onCreate and the spinner into the path and add
 * logic.
 */
package com.dallalix.myapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dallalix.myapp.MyExpanableListAdapter;
import com.dallalix.myapp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class shuxiangqingActivity extends AppCompatActivity {
    private Button tianjia;
    private Button tianjia2;
    private EditText juan_shuru;
    private String selectedGroupName;
    private String selectedChildName;
    private String selectedValue;
    private TextView biaoti_xianshi;
    private String wenjianming;
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Reads the chapter file line by line and appends a newline after every line, so a file
     * holding "a" returns "a\n", and Windows line ends become plain newlines. If the file is
     * missing or unreadable, the exception is only logged, and an empty or partial string is
     * returned, so the editor opens with that text.
     */
    private String readTxtFile(String zhuti, String data) {
        String filePath = getFilePath(zhuti, data);
        StringBuilder fileContent = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileContent.toString();
    }
    /**
     * Builds <files dir>/<book>/<volume>_<chapter>.txt. For book X, volume 第1卷 and chapter 第1章节 it
     * gives X/第1卷_第1章节.txt. It depends on wenjianming being set in onCreate, and it must match the
     * name tianjia2 uses when creating the file.
     */
    private String getFilePath(String zhuti, String data) {
        return getFilesDir().getAbsolutePath() + "/"+wenjianming +"/"+zhuti+"_"+data+".txt";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuxiangqing);
        tianjia=findViewById(R.id.tianjia);
        tianjia2=findViewById(R.id.tianjia2);
        biaoti_xianshi=findViewById(R.id.biaoti_xianshi2);
        Intent intent = getIntent();
        String shujiming=intent.getStringExtra("shujiming");
        // Set before any listener can fire, so every path built later points into this book's
        // folder.
        wenjianming=shujiming;
        biaoti_xianshi.setText(shujiming);
        // 创建自定义的适配器
        MyExpanableListAdapter adapter = new MyExpanableListAdapter(this,shujiming);
        adapter.loadSavedData();

        // The adapter's callback hands over group and child names rather than positions, and those
        // names become the two parts of the file name.
        adapter.setOnChildClickListener(new MyExpanableListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(String groupName, String childName) {
                // 保存当前点击的 group 和 child 的名称
                selectedGroupName = groupName;
                selectedChildName = childName;
                String fileContent = readTxtFile(groupName, childName);
                Intent intent = new Intent(shuxiangqingActivity.this, txtActivity.class);
                intent.putExtra("text", fileContent);
                // With fromFragment2 set, txtActivity saves to the exact "path" extra instead of
                // building a path from a file name.
                intent.putExtra("fromFragment2", true);
                String filePath = getFilePath(groupName, childName);
                intent.putExtra("path",filePath);
                startActivity(intent);
            }
        });
        ExpandableListView expandableListView = findViewById(R.id.elistview);

        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new OnGroupClickListenerImpl());
        expandableListView.setOnChildClickListener(new OnChildClickListenerImpl());
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(shuxiangqingActivity.this);
                View customView = getLayoutInflater().inflate(R.layout.dialog_custom_view, null);

                juan_shuru = customView.findViewById(R.id.juan_shuru);
                Button quxiao=customView.findViewById(R.id.quxiao);
                Button queding=customView.findViewById(R.id.queding);
                builder.setView(customView);

                final AlertDialog dialog = builder.create();
                dialog.show();
                // Pre-fills the next volume number: with 2 volumes the box shows 第3卷. The user can
                // edit it, and the text in the box is passed to addGroup as is when OK is pressed.
                juan_shuru.setText("第"+(adapter.getGroupCount()+1)+"卷");
               quxiao.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.cancel();
                   }
               });
               queding.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                    adapter.addGroup(juan_shuru.getText().toString());
                       dialog.cancel();
                   }
               });



            }
        });
        tianjia2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(shuxiangqingActivity.this);
                View customView=getLayoutInflater().inflate(R.layout.dialog_custom_view2,null);
                Spinner spinner = customView.findViewById(R.id.spinner);

                EditText zhangjie_shuru = customView.findViewById(R.id.zhangjie_shuru);
                Button quxiao=customView.findViewById(R.id.quxiao2);
                Button queding=customView.findViewById(R.id.queding2);
                // Spinner labels are generated as 第1卷 to 第N卷 from the volume count rather than
                // read from the adapter. A label therefore finds its volume through
                // getGroupPosition only if a volume has exactly that name. With no volumes, the
                // single label 未分卷 is shown.
                int groupCount=adapter.getGroupCount();
                String[] labels;
                if (groupCount==0) {
                     labels = new String[]{"未分卷"};
                } else {
                    labels = new String[groupCount];
                    for (int i = 0; i < groupCount; i++) {
                        labels[i] = "第"+(i + 1)+"卷";
                    }
                }
                ArrayAdapter<String> labelAdapter = new ArrayAdapter<>(shuxiangqingActivity.this, android.R.layout.simple_spinner_item, labels);

                labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(labelAdapter);

                builder.setView(customView);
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
                        // selectedValue comes from the spinner listener below. getGroupPosition
                        // returns -1 when no volume carries that name, for example 未分卷, and the
                        // user is then asked to create a volume first.
                        if(adapter.getGroupPosition(selectedValue)!=-1){
                            adapter.addChild(adapter.getGroupPosition(selectedValue),zhangjie_shuru.getText().toString());
                            // The empty chapter file gets the same folder and volume_chapter.txt
                            // pattern that getFilePath reads, so tapping the new chapter later
                            // finds it. createNewFile simply returns false if the file already
                            // exists.
                            File txtFile = new File(getFilesDir().getAbsolutePath() + "/"+wenjianming, selectedValue+"_"+zhangjie_shuru.getText().toString()+".txt");
                            try {
                                txtFile.createNewFile();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            dialog.cancel();
                        }
                        else {
                            showToast("请先新建卷");
                            dialog.cancel();
                        }
                    }
                });
                // A Spinner reports its first item as selected once laid out, so this listener
                // also runs without user action and sets selectedValue to the first label.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedValue = (String) parent.getItemAtPosition(position);
                        int groupPosition = adapter.getGroupPosition(selectedValue);
                        if(groupPosition!=-1){
                            // Suggests the next chapter number in the chosen volume: a volume with
                            // 4 chapters gives 第5章节. For a label with no matching volume, the
                            // previous text stays.
                            int i=adapter.getChildrenCount(groupPosition)+1;
                            zhangjie_shuru.setText("第"+i+"章节");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        });
    }
    private class OnGroupCollapseListenerImpl implements ExpandableListView.OnGroupCollapseListener {

        @Override
        public void onGroupCollapse(int groupPosition) {


        }
    }

    /**
     * Returning false leaves group clicks unconsumed, so the list keeps its default expand and
     * collapse behaviour.
     */
    private class OnGroupClickListenerImpl implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }
    }

    private class OnGroupExpandListenerImpl implements ExpandableListView.OnGroupExpandListener {

        @Override
        public void onGroupExpand(int groupPosition) {


        }
    }
    /**
     * Returning false leaves child clicks to the list's default handling, while chapter taps reach
     * this screen through the listener set on the adapter in onCreate.
     */
    private class OnChildClickListenerImpl implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                    long id) {
            return false;
        }
    }
}
