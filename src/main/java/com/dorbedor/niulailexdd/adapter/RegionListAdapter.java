/*
 * Fills listitem_city rows from a list of RegionInfo, reusing each row's views through a tag-held
 * ViewHolder. Each row shows the region name and its upid. The row whose id matches the id passed
 * to setSelectedCateId gets a highlight color, and all other rows get the normal color.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.Entity;
import com.dorbedor.niulailexdd.entity.RegionInfo;

import java.util.List;

/**
 * 地区
 * */
public class RegionListAdapter extends BaseObjectListAdapter {
    /**
     * Empty at first, so no row matches until an id is set. Changing it takes effect on the next
     * bind, so the caller must refresh the list itself.
     */
    private String selectedCateid = "";

    public RegionListAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
        super(application, context, datas);
    }

    public void setSelectedCateId(String cateid) {
        this.selectedCateid = cateid;
    }

    @SuppressLint({
        "ResourceAsColor", "InflateParams"
    })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so any layout params declared on the root of
            // listitem_city are not applied.
            convertView = mInflater.inflate(R.layout.listitem_city, null);
            holder = new ViewHolder();
            holder.filter_name = (TextView) convertView.findViewById(R.id.filter_name);
            holder.filter_parentid = (TextView) convertView.findViewById(R.id.filter_parentid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast assumes every item is a RegionInfo. Both color branches run on every bind so
        // that a recycled row never carries over another row's highlight, and id must be non-null
        // for the comparison.
        RegionInfo regionInfo = (RegionInfo) getItem(position);
        //赋值文字颜色
        if (regionInfo.id.equals(selectedCateid)) {
            ((TextView) convertView.findViewById(R.id.filter_name)).setTextColor(mContext.getResources().getColor(
                    R.color.order_detail_name));
        } else {
            ((TextView) convertView.findViewById(R.id.filter_name)).setTextColor(mContext.getResources().getColor(
                    R.color.course_name));
        }
        holder.filter_name.setText(regionInfo.name);
        holder.filter_parentid.setText(regionInfo.upid);
        return convertView;
    }

    class ViewHolder {
        TextView filter_name;
        TextView filter_parentid;
    }
}
