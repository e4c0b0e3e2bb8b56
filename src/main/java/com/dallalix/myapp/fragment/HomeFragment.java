/*
 * Shows the works in the app's files folder as file names and opens them. A tap on a folder starts
 * the book screen with the folder's name. A tap on a .txt file starts the text screen with the
 * file's content and its name without the suffix. The list is rebuilt in onResume through
 * refresh(), and the new-work button passes every name in the folder to the creation screen.
 */
package com.dallalix.myapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dallalix.myapp.R;
import com.dallalix.myapp.activity.shuxiangqingActivity;
import com.dallalix.myapp.activity.txtActivity;
import com.dallalix.myapp.activity.xinjianzuopingActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Lists the works in the files folder: articles are <name>.txt files, books are folders.
 */
public class HomeFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Button xinjian = view.findViewById(R.id.xinjian);
        ListView zuopin = view.findViewById(R.id.zuopin);
        // Starts empty; onResume fills it through refresh.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        zuopin.setAdapter(adapter);
        xinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), xinjianzuopingActivity.class);
                // list() is not filtered, so names that are neither folders nor .txt files are
                // passed too.
                intent.putExtra("biaotis", requireContext().getFilesDir().list());
                startActivity(intent);
            }
        });
        zuopin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String name = adapter.getItem(position);
                File file = new File(requireContext().getFilesDir(), name);
                Intent intent;
                // Items come only from refresh, which lists folders and .txt files, so this branch
                // expects a .txt name.
                if (file.isDirectory()) {
                    intent = new Intent(getActivity(), shuxiangqingActivity.class);
                    intent.putExtra("shujiming", name);
                } else {
                    intent = new Intent(getActivity(), txtActivity.class);
                    intent.putExtra("text", readTxtFile(file));
                    // Strips the suffix: "a.txt" has length 5, and 5 minus 4 gives "a".
                    intent.putExtra("wenjianming", name.substring(0, name.length() - ".txt".length()));
                    intent.putExtra("fromFragment", true);
                }
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works made on other screens show as soon as the home screen is back.
        refresh();
    }

    public void refresh() {
        File[] files = requireContext().getFilesDir().listFiles();
        // File sorts by path name, so "a.txt" comes before "b"; the home list shows this order.
        Arrays.sort(files);
        // Cleared before refilling so each resume shows the folder as it is now, with no
        // duplicates.
        adapter.clear();
        for (File file : files) {
            // Other files, such as "notes.dat", are left out.
            if (file.isDirectory() || file.getName().endsWith(".txt")) {
                adapter.add(file.getName());
            }
        }
    }

    private String readTxtFile(File file) {
        // The buffer is sized from the file length; readFully fills it exactly, and the bytes are
        // decoded as UTF-8 below.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
