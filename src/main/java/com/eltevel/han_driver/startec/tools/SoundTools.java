package com.eltevel.han_driver.startec.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

import com.eltevel.han_driver.startec.driverph.GlobalRepository;

/**
 * 알림음. playDing 의 index 는 설정의 알림음 순번이며 GlobalRepository.getDing 으로 R.raw 를 고른다.
 */
public class SoundTools
{
	private static SoundTools mInstance = null;

	protected Context mContext;
	protected ToneGenerator mToneGenerator = null;

	protected SoundTools(Context context)
	{
		mContext = context;
	}

	public static synchronized SoundTools getInstance(Context context)
	{
		if (mInstance == null)
			mInstance = new SoundTools(context);
		return mInstance;
	}

	public void playDing(int index)
	{
		MediaPlayer mp = MediaPlayer.create(mContext, GlobalRepository.getInstance().getDing(index));
		// create 는 재생할 수 없으면 null 을 돌려준다.
		if (mp == null)
			return;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer player)
			{
				player.release();
			}
		});
		mp.start();
	}

	/**
	 * 배차 확인 화면의 초읽기 소리.
	 */
	public void playConfirmDing()
	{
		if (mToneGenerator == null)
			mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
		mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
	}
}
