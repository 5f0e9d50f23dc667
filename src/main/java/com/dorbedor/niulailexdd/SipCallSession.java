package com.dorbedor.niulailexdd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An incoming call as the call engine hands it to InCallAnswerActivity (extra "call_info"). The
 * call id is the calling user's id.
 */
public class SipCallSession implements Parcelable {

	private final int callId;
	private final boolean video;

	public SipCallSession(int callId, boolean video) {
		this.callId = callId;
		this.video = video;
	}

	private SipCallSession(Parcel in) {
		callId = in.readInt();
		video = in.readInt() != 0;
	}

	/** The caller's user id. */
	public int getCallId() {
		return callId;
	}

	/** Whether the call is a video call. */
	public boolean mediaHasVideo() {
		return video;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(callId);
		dest.writeInt(video ? 1 : 0);
	}

	public static final Creator<SipCallSession> CREATOR = new Creator<SipCallSession>() {
		@Override
		public SipCallSession createFromParcel(Parcel in) {
			return new SipCallSession(in);
		}

		@Override
		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};
}
