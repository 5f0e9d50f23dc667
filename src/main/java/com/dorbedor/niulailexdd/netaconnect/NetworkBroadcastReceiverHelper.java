package com.dorbedor.niulailexdd.netaconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Listens to ConnectivityManager.CONNECTIVITY_ACTION and tells the listener whether the phone is
 * online (an active network that is connected) or not. Like the platform's sticky connectivity
 * broadcast, register() also reports the current state once, posted to the main thread.
 */
public class NetworkBroadcastReceiverHelper {

	public interface OnNetworkStateChangedListener {
		void onConnected();

		void onDisConnected();
	}

	private final Context mContext;
	private final OnNetworkStateChangedListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRegistered = false;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				notifyState();
			}
		}
	};

	public NetworkBroadcastReceiverHelper(Context context, OnNetworkStateChangedListener listener) {
		mContext = context;
		mListener = listener;
	}

	/** Starts listening; calling it again while registered does nothing. */
	public void register() {
		if (mRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, filter);
		}
		mRegistered = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyState();
			}
		});
	}

	/** Stops listening; safe to call when not registered. */
	public void unregister() {
		if (!mRegistered) {
			return;
		}
		mRegistered = false;
		try {
			mContext.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered by the system
		}
	}

	private void notifyState() {
		if (!mRegistered || mListener == null) {
			return;
		}
		if (isConnected(mContext)) {
			mListener.onConnected();
		} else {
			mListener.onDisConnected();
		}
	}

	/** True when there is an active network and it is connected. */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
