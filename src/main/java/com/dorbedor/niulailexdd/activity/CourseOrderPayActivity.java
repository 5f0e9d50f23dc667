package com.dorbedor.niulailexdd.activity;

import android.os.Bundle;

import com.dorbedor.niulailexdd.entity.CourseInfo;
import com.dorbedor.niulailexdd.entity.OrderListInfo;
import com.dorbedor.niulailexdd.entity.UserInfo;

/**
 * Pays an order again after a failed payment. Started by CourseOrderFailActivity with the extras it
 * was given: "newid", "courseInfo", "mUserInfo", "orderInfo", "order_price" and "type1".
 */
public class CourseOrderPayActivity extends CoursePayActivity {

	@Override
	protected void readExtras(Bundle bundle) {
		newid = bundle.getString("newid");
		ordfee = bundle.getString("order_price");
		coursetype = bundle.getString("type1");
		courseInfo = (CourseInfo) bundle.getSerializable("courseInfo");
		mUserInfo = (UserInfo) bundle.getSerializable("mUserInfo");
		orderInfo = (OrderListInfo) bundle.getSerializable("orderInfo");
	}
}
