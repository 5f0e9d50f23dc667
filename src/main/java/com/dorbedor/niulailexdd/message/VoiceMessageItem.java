/*
 * Renders one voice chat message inside the shared message container, showing either the received
 * or the sent bubble depending on the message type, with a duration label and a tap-to-play area.
 * onInitViews inflates the layout, wires both play areas, then picks which bubble is visible. The
 * two click handlers share the animation and voiceAnim fields, so a new tap resets the icon left
 * by the previous tap before starting its own animation and playback through MediaManager. The
 * duration comes either from text after an "&" in the message content or from scanning the file
 * named by the content with getAmrDuration.
 */
package com.dorbedor.niulailexdd.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.niulailexdd.R;
import com.dorbedor.niulailexdd.Recorder.MediaManager;
import com.dorbedor.niulailexdd.entity.IMMessage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceMessageItem extends MessageItem{

    private TextView mDisplayVoiceTime;
    /**
     * Last computed duration; it stays at its default of 0 if the file scan throws first, so the
     * label then reads 0.0".
     */
    private float mRecord_Time;
	private RelativeLayout layout_receiver;
	private RelativeLayout layout_send;
	private FrameLayout layoutLength;
	private View voiceAnim;
	private View voiceAnim_RECEIVER;
	private FrameLayout layoutLength_RECEIVER;
	private TextView voice_display_voice_time_RECEIVER;
	/**
	 * Animation from the most recently tapped icon, shared by both click handlers; non-null means
	 * an icon was started earlier and must be reset.
	 */
	private AnimationDrawable animation;

    public VoiceMessageItem(IMMessage message, Context context) {
        super(message, context);
    }

    @SuppressLint("InflateParams") @Override
    protected void onInitViews() {
        final View contentView = mInflater.inflate(R.layout.message_voice, null);
        mLayoutMessageContainer.addView(contentView);
        layout_receiver = (RelativeLayout) contentView.findViewById(R.id.layout_receiver);
        layout_send = (RelativeLayout) contentView.findViewById(R.id.layout_send);
        mDisplayVoiceTime = (TextView) contentView.findViewById(R.id.voice_display_voice_time);
        layoutLength = (FrameLayout)contentView.findViewById(R.id.layoutLength);
        voiceAnim_RECEIVER = contentView.findViewById(R.id.voiceAnim_RECEIVER);
        layoutLength_RECEIVER = (FrameLayout) contentView.findViewById(R.id.layoutLength_RECEIVER);
        voice_display_voice_time_RECEIVER = (TextView)contentView.findViewById(R.id.voice_display_voice_time_RECEIVER);
        layoutLength.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the icon from an earlier tap before starting a new one, so only one icon
				// animates at a time.
				if(animation!=null){
					voiceAnim.setBackgroundResource(R.drawable.icon_voice_ripple);
					voiceAnim = null;
				}
				voiceAnim = contentView.findViewById(R.id.voiceAnim);
				voiceAnim.setBackgroundResource(R.drawable.anim_play_audio);
				
				animation = (AnimationDrawable) voiceAnim.getBackground();
				animation.start();
				// The whole content string is passed as the sound source; when playback completes,
				// the icon goes back to its still image.
				MediaManager.playSound(mMsg.getContent(), new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						voiceAnim.setBackgroundResource(R.drawable.icon_voice_ripple);
					}
				});
			}
		});
        layoutLength_RECEIVER.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(animation!=null){
					voiceAnim_RECEIVER.setBackgroundResource(R.drawable.icon_voice_receiver);
					voiceAnim = null;
				}
				
				voiceAnim = contentView.findViewById(R.id.voiceAnim_RECEIVER);
				voiceAnim.setBackgroundResource(R.drawable.anim_play_audio_receiver);
				
				animation = (AnimationDrawable) voiceAnim.getBackground();
				animation.start();
				
				MediaManager.playSound(mMsg.getContent(), new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						voiceAnim.setBackgroundResource(R.drawable.icon_voice_receiver);
					}
				});
			}
		});
        switch (mMsg.getMessageType()) {
            case RECEIVER:{
                layout_receiver.setVisibility(View.VISIBLE);
                layout_send.setVisibility(View.GONE);
				// Content with an "&" splits into two or more parts, and the second part is shown
				// as the length with a trailing quote mark; content without "&" is treated as a
				// file path and scanned instead.
				String[] length = mMsg.getContent().split("&");
				if(length!=null&&length.length>1){
					voice_display_voice_time_RECEIVER.setText(length[1] +"\"");
				}else{
					try {
						mRecord_Time = this.getAmrDuration(new File(mMsg.getContent()));
					} catch (IOException e) {
						e.printStackTrace();
					}
					voice_display_voice_time_RECEIVER.setText(mRecord_Time +"\"");
				}
            }
            break;
            case SEND:{
                layout_receiver.setVisibility(View.GONE);
                layout_send.setVisibility(View.VISIBLE);
                // Sent messages always scan the file; on IOException the label keeps its layout
                // text.
                try {
                    mRecord_Time = this.getAmrDuration(new File(mMsg.getContent()));
                    mDisplayVoiceTime.setText(mRecord_Time + "\"");
                } catch (IOException e) {
                    e.printStackTrace();
                }
				
            }

            default:
                break;
        }
    }

    @Override
    protected void onFillMessage() {

    }
    
    /**
     * Estimates a duration by walking the file frame by frame. Bits 3 to 6 of each header byte
     * index packedSize, and the position jumps by that entry plus one; for example, header byte
     * 0x3C gives (0x3C >> 3) & 0x0F = 7, so the next header is 31 + 1 = 32 bytes on. The frame
     * count times 20 is added to duration, which starts at -1, and the sum is divided by 1000 with
     * integer truncation. So 300 frames, ending with pos past the length, give (-1 + 6000) / 1000
     * = 5.
     */
    public long getAmrDuration(File file) throws IOException {  
        long duration = -1;  
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,  
                0, 0 };  
        RandomAccessFile randomAccessFile = null;  
        try {  
            randomAccessFile = new RandomAccessFile(file, "r");  
            long length = file.length();// 文件的长度  
            int pos = 6;// 设置初始位置  
            int frameCount = 0;// 初始帧数  
            int packedPos = -1;  
            /////////////////////////////////////////////////////  
            byte[] datas = new byte[1];// 初始数据值  
            // A read that fails, as when pos equals the length exactly, replaces duration with a
            // size-based estimate before the frame time is added.
            while (pos <= length) {  
                randomAccessFile.seek(pos);  
                if (randomAccessFile.read(datas, 0, 1) != 1) {  
                    duration = length > 0 ? ((length - 6) / 650) : 0;  
                   break;    
                }  
                packedPos = (datas[0] >> 3) & 0x0F;  
                pos += packedSize[packedPos] + 1;  
                frameCount++;  
            }  
              
            /////////////////////////////////////////////////////  
            duration += frameCount * 20;// 帧数*20  
        } finally {  
            // Closes the file even when seek or read throws.
            if (randomAccessFile != null) {  
                randomAccessFile.close();  
            }  
        }  
        return duration / 1000;  
    } 

}
