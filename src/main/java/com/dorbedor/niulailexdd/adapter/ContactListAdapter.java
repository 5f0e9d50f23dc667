/*
 * Lists ContractInfo contacts with a name, a phone number and a CheckedTextView whose check mark
 * follows the item's type field. Rows are recycled through a ViewHolder tag. Each bind puts the
 * item on the CheckedTextView's tag and attaches the single click listener given through
 * setOnClickListener, so that listener can tell which contact was tapped.
 */
package com.dorbedor.niulailexdd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dorbedor.niulailexdd.BaseApplication;
import com.dorbedor.niulailexdd.BaseObjectListAdapter;
import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.entity.ContractInfo;
import com.dorbedor.niulailexdd.entity.Entity;

import java.util.List;

public class ContactListAdapter extends BaseObjectListAdapter {

    private View.OnClickListener clickListener;

    public ContactListAdapter(BaseApplication application, Context context, List<? extends Entity> datas) {
        super(application, context, datas);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_contact, null);
            holder = new ViewHolder();
            holder.contact_item_name = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.contact_item_num = (TextView) convertView.findViewById(R.id.contact_item_num);
            holder.contact_item_checked = (CheckedTextView) convertView.findViewById(R.id.contact_item_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContractInfo d = (ContractInfo) getItem(position);

        holder.contact_item_name.setText(d.name);
        holder.contact_item_num.setText(d.phonenum);
        holder.contact_item_checked.setTag(d);
        holder.contact_item_checked.setOnClickListener(clickListener);

        // Both branches set the check mark, so a recycled row keeps no state from its previous
        // item. Only a type of exactly "CHECKED" shows as checked. A null type shows unchecked,
        // because the literal is the receiver of equals.
        if ("CHECKED".equals(((ContractInfo) mDatas.get(position)).type)) {
            holder.contact_item_checked.setChecked(true);
        } else {
            holder.contact_item_checked.setChecked(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView contact_item_name;
        TextView contact_item_num;
        CheckedTextView contact_item_checked;
    }

    /**
     * The listener is attached at bind time, so rows bound before this call keep whatever listener
     * they were given.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
