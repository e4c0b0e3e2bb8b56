/*
 * Keeps a book's volume names and chapter names in two parallel lists, where children.get(i) holds
 * the chapters of groups.get(i), and shows them in an ExpandableListView. loadSavedData replaces
 * both lists from the book's saved JSON. addGroup and addChild change the lists and then save,
 * which rewrites the whole book and refreshes the view. Child rows report taps, with their volume
 * and chapter names, to the listener set through setOnChildClickListener.
 */
package com.dallalix.myapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Volumes (groups) and chapters (children) of one book. They are saved as JSON, one array per
 * volume holding its name and then its chapters, in the preferences "shuji" under the book's name.
 */
public class MyExpanableListAdapter extends BaseExpandableListAdapter {
    public interface OnChildClickListener {
        void onChildClick(String groupName, String childName);
    }

    private final Context context;
    private final String shujiming;
    private final List<String> groups = new ArrayList<>();
    /**
     * Kept index-for-index with groups; addGroup adds to both lists so positions stay matched.
     */
    private final List<List<String>> children = new ArrayList<>();
    private OnChildClickListener listener;

    public MyExpanableListAdapter(Context context, String shujiming) {
        this.context = context;
        this.shujiming = shujiming;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("shuji", Context.MODE_PRIVATE);
    }

    public void loadSavedData() {
        // Cleared first so a second load replaces the lists instead of appending to them.
        groups.clear();
        children.clear();
        try {
            // A book with nothing saved yet reads as "[]", so it loads as zero volumes. Example:
            // [["V1","C1","C2"],["V2"]] gives groups V1 and V2, with chapters [C1, C2] and [].
            JSONArray juans = new JSONArray(prefs().getString(shujiming, "[]"));
            for (int i = 0; i < juans.length(); i++) {
                JSONArray juan = juans.getJSONArray(i);
                groups.add(juan.getString(0));
                List<String> zhangjies = new ArrayList<>();
                // Starts at 1 because element 0 of each array is the volume name.
                for (int j = 1; j < juan.length(); j++) {
                    zhangjies.add(juan.getString(j));
                }
                children.add(zhangjies);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    private void save() {
        JSONArray juans = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONArray juan = new JSONArray();
            juan.put(groups.get(i));
            for (String zhangjie : children.get(i)) {
                juan.put(zhangjie);
            }
            juans.put(juan);
        }
        // apply() writes the preferences in the background; the in-memory lists already hold the
        // change, so the view is correct at once.
        prefs().edit().putString(shujiming, juans.toString()).apply();
        notifyDataSetChanged();
    }

    public void addGroup(String groupName) {
        groups.add(groupName);
        children.add(new ArrayList<String>());
        save();
    }

    public void addChild(int groupPosition, String childName) {
        // groupPosition must be an existing index; ArrayList.get throws IndexOutOfBoundsException
        // otherwise.
        children.get(groupPosition).add(childName);
        save();
    }

    /** -1 when no volume has that name, null included. */
    public int getGroupPosition(String groupName) {
        // With repeated volume names, the first match wins.
        return groups.indexOf(groupName);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so child ids repeat across volumes; hasStableIds returning false
        // tells the list not to rely on them across changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when given; the cast holds because the root of this platform layout
        // is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        final String groupName = groups.get(groupPosition);
        final String childName = children.get(groupPosition).get(childPosition);
        view.setText(childName);
        // A new listener is set on each bind, so a recycled row reports the names of the item it
        // now shows. The listener field is read at click time, so a listener set after binding
        // still gets the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildClick(groupName, childName);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
