/*
 * Relays MediaPlayer events to either a VideoPlayerActivity or a MeetActivity, calling the methods
 * that CompletionCallBack names. Each constructor sets only one of mContext and meetActivity, and
 * every callback except buffering picks its target by checking mContext for null. Buffering
 * progress goes straight to the seek bar.
 */
package com.dorbedor.niulailexdd.mediaplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.SeekBar;

import com.dorbedor.niulailexdd.meet.MeetActivity;

import java.util.List;

public class MediaListerHelper  implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    private VideoPlayerActivity mContext;
    private MeetActivity meetActivity;
    private List<String> pathList;
    int position = 0;
    SeekBar seekBar;

    public MediaListerHelper(VideoPlayerActivity context,List<String> pathList,SeekBar seekBar){
        this.mContext = context;
        this.pathList = pathList;
        this.seekBar = seekBar;
    }
    public MediaListerHelper(MeetActivity context,List<String> pathList,SeekBar seekBar){
        this.meetActivity = context;
        this.pathList = pathList;
        this.seekBar = seekBar;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {//缓冲进度
        if (mp.isPlaying()){
            System.out.println("缓冲进度："+percent);
            // The buffering percent, 0 to 100, is set as-is, so it matches the bar's scale only
            // when the bar's max is 100.
            seekBar.setSecondaryProgress(percent);
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

        if(null == mContext)
            meetActivity.OnSeekCommit();
        else
            mContext.OnSeekCommit();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("MediaListerHelper", "报错了！ ");
        if (what == 1) {
            Log.e("MediaListerHelper", "视频地址是一个不可到达的地址 ");
        } else {
            Log.e("MediaListerHelper", "未知错误 ");
        }

        // Only the VideoPlayerActivity path resets the player, returning it to the idle state
        // after the activity is told of the error.
        if (null == mContext) {
            meetActivity.onError();
        }else {
            mContext.onError();
            mp.reset();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and playNext is not triggered.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if (null == mContext) {
            // Completion of one item hands control back to the activity, which chooses and starts
            // the next one.
            meetActivity.playNext();
        }else {
            mContext.playNext();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (null == mContext)
           meetActivity.OnPrepared(mp);
           else
           mContext.OnPrepared(mp);
    }

    public interface CompletionCallBack{
        public void OnSeekCommit();
        public void playNext();
        public void onError();
        public void OnPrepared(MediaPlayer mp);
    }

}
