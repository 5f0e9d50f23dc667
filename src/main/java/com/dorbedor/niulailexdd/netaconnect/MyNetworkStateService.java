package com.dorbedor.niulailexdd.netaconnect;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.dorbedor.niulailexdd.CommonValue;

/**
 * Watches connectivity for the whole app while the tabs are up. The tabs start it every time
 * their view is built; only the first start creates it, later starts do nothing more. When the
 * phone goes from online to offline it tells the user once with a toast.
 */
public class MyNetworkStateService extends Service {

	private NetworkBroadcastReceiverHelper mHelper;
	private boolean mConnected;

	@Override
	public void onCreate() {
		super.onCreate();
		mConnected = NetworkBroadcastReceiverHelper.isConnected(this);
		mHelper = new NetworkBroadcastReceiverHelper(this,
				new NetworkBroadcastReceiverHelper.OnNetworkStateChangedListener() {
					@Override
					public void onConnected() {
						CommonValue.network = 0;
						mConnected = true;
					}

					@Override
					public void onDisConnected() {
						if (mConnected) {
							Toast.makeText(MyNetworkStateService.this, "当前网络不可用，请检查网络设置",
									Toast.LENGTH_SHORT).show();
						}
						CommonValue.network = 3;
						mConnected = false;
					}
				});
		mHelper.register();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mHelper != null) {
			mHelper.unregister();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
