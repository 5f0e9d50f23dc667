package com.dorbedor.util;

/**
 * 对方挂断音视频通话时的回调(由 KanBinder.setOnHangupCallback 注册)。
 */
public interface OnHangupCallback {
	/** 对方已挂断。 */
	void OnHangupAVCall();
}
