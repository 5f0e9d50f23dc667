/*
 * Fragment whose view is only the order_pay_external layout, inflated against the container
 * without attaching it, because the fragment manager adds it.
 */
package com.dorbedor.niulailexdd.pay.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.niulailexdd.R;

public class OrderExternalFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_pay_external, container, false);
	}
}
