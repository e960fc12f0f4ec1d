/*
 * Plays one audio source at a time through a single shared MediaPlayer. The player is created on
 * the first play call and reset on each later call, so starting a new sound or calling stop ends
 * whatever was playing. Playback starts asynchronously once preparation finishes, and setup
 * exceptions are printed and swallowed.
 */
package com.galvovex.product.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

public class AudioPlayer {

	private static MediaPlayer player;

	/**
	 * @param path
	 *            可以给文件路径,url
	 * @param completionListener
	 *            播放完成回调
	 */
	public static void play(String path, OnCompletionListener completionListener) {

		/* 重置音乐播放 */
		if (player == null) {
			player = new MediaPlayer();
			player.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Resetting on error returns the player to the idle state so the next play
					// call can set a new source. Returning false lets the completion listener run
					// as well.
					player.reset();
					return false;
				}
			});
		} else {
			player.reset();
		}

		// 设置播放的音频类型
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 设置播放完成的监听
			player.setOnCompletionListener(completionListener);
			// 设置播放的音频路径
			player.setDataSource(path);

			player.prepareAsync();
			player.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// 开始播放音频
					player.start();
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 停止播放的方法
	public static void stop() {
		// reset also stops a player that is still preparing or paused, so it does not start later.
		if (player != null) {
			player.reset();
		}

	}
}
