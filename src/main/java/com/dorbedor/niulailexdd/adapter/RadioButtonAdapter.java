/*
 * Shows a list of CourseInfo rows, each with a radio button and the course name, and allows only
 * one row to be chosen. The chosen state lives in the states map, keyed by the position as a
 * string, because the button views are recycled. A click clears every stored flag, marks the
 * tapped position, redraws the list from the map, and records that course's id and name for the
 * two getters.
 */
package com.dorbedor.niulailexdd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.HashMap;
import java.util.List;

public class RadioButtonAdapter extends BaseObjectListAdapter {
    public RadioButtonAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
        super(application, context, datas);
    }

    /**
     * Stays null until a row has been clicked.
     */
    private String course_name;

    public String getCourse_name() {
        return course_name;
    }

    /**
     * 用于单选框的状态保存Map
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    class ViewHolder {
        RadioButton radioButton;
        TextView textView;
    }

    /**
     * Returns "" from getradioCourseId until a row has been clicked.
     */
    private String courseid = "";

    public String getradioCourseId() {
        return courseid;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.radiobutton_item, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.btn_radio);
            holder.textView = (TextView) convertView.findViewById(R.id.radiobutton_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourseInfo courseInfo = (CourseInfo) getItem(position);

        holder.textView.setText(courseInfo.coursename);
        final RadioButton radioButton = holder.radioButton;
        // A new listener is attached on every bind so that it captures this position and
        // CourseInfo rather than those of the row the view last held.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only positions already bound have keys, and unbound positions read as unchecked
                // anyway, so clearing the existing keys leaves exactly one true entry after the
                // put below.
                for (String key : states.keySet()) {
                    states.put(key, false);

                }
                // A click on a RadioButton leaves it checked, so this stores true for the tapped
                // position.
                states.put(String.valueOf(position), radioButton.isChecked());
                // Rebinds every visible row, so the previously checked button is set back to
                // unchecked from the map.
                RadioButtonAdapter.this.notifyDataSetChanged();

                courseid = courseInfo.id;
                course_name = courseInfo.coursename;
            }
        });
        boolean res = false;
        // A position missing from the map counts as unchecked and is added as false. The map
        // therefore gains an entry for each position ever bound.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else
            res = true;

        holder.radioButton.setChecked(res);

        return convertView;
    }

}
