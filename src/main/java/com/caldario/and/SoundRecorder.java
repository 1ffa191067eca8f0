/*
 * Records microphone audio into one AMR file under the external cache directory's audio folder and
 * reports results through a single static listener. There are two paths. start() and stop() run on
 * the caller's thread and return a flag or a path. startRecorder() and stopRecorder() queue their
 * work on a lazily created single-thread executor, so starts and stops run in the order they were
 * submitted. The recorder, listener and executor are static and shared by both paths. On API 23
 * and above, a missing RECORD_AUDIO permission is requested and reported as code -1 instead of
 * recording.
 */
package com.caldario.and;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音管理类
 */
public final class SoundRecorder {

  /**
   * Holds the open recorder, or null when idle. Every start releases any previous recorder first,
   * and stopRecorder treats null as "not started" (code -2).
   */
  private static MediaRecorder mediaRecorder                 = null;       // 音频管理
  /**
   * Receives onComplete(success, code, message). Codes sent here: -1 permission missing, -2 stop
   * with nothing recording, -3 recorder exception, 0 queued start succeeded, 1 stop succeeded with
   * the file path as the message.
   */
  private static SoundRecorderListener     audioListener         = null;       // audio事件监听


  /**
   * A single thread means queued start and stop tasks never overlap and run in submission order.
   */
  private static ExecutorService mExecutorService = null;



  private static void releaseRecorder() {
    if(mediaRecorder != null) {
      mediaRecorder.release();
      mediaRecorder = null;
    }
  }

  /*
	 * 设置录音事件监听
	 */
  public static void setListener(SoundRecorderListener listener) {
    audioListener = listener;
  }


  /**
   * Starts on the caller's thread. Unlike startRecorder, it sends no success event, only the
   * failure events from the permission check or doStart.
   */
  public static boolean start() {
    Log.i("SoundRecorder", "start, sdk="+Build.VERSION.SDK_INT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断是否6.0以上版本
      if (ActManager.getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
              != PackageManager.PERMISSION_GRANTED ) {
        // The grant result arrives later through the activity. This call still returns false, so
        // the caller has to start again once the permission is granted.
        ActManager.getActivity().requestPermissions(
                new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        if (audioListener != null) {
          audioListener.onComplete(false, -1, "我们将使用麦克风权限，给您提供语音聊天、语音转文字功能。请在权限管理中授权应用录音权限。");
        }
        return false;
      }
    }
    
    releaseRecorder();
    return doStart();
  }
  
  
  /*
	 * 启动录音
	 */
  public static boolean startRecorder() {
    Log.i("SoundRecorder", "startRecorder, sdk="+Build.VERSION.SDK_INT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断是否6.0以上版本
      if (ActManager.getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
              != PackageManager.PERMISSION_GRANTED ) {
        ActManager.getActivity().requestPermissions(
                new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        if (audioListener != null) {
          audioListener.onComplete(false, -1, "请用户同意录音授权,在授权管理中授权应用录音权限");
        }
        return false;
      }
    }

    // The executor is created here or by stopRecorder, whichever runs first.
    if (mExecutorService == null) {
      mExecutorService = Executors.newSingleThreadExecutor(); //线程池
    }
    mExecutorService.submit(new Runnable() {
      @Override
      public void run() {
        releaseRecorder();
        boolean isOK = doStart();
        if (isOK && audioListener != null) {
          audioListener.onComplete(isOK, 0, "开始录音成功");
        }
      }
    });
    // True only means the task was queued. The real outcome arrives later as listener code 0 or
    // -3.
    return true;
  }

  private static boolean doStart() {
    boolean isOK = true;
    try {
      // The file ends up as the cache directory plus audio/record.amr. The old file is deleted
      // first, so each recording replaces the previous one.
      String sSoundPath = FileTool.externalCacheDir()+"audio/";

      if (!FileTool.isDirectoryExist(sSoundPath)) {
        FileTool.addDirectory(sSoundPath);
      }

      sSoundPath += "record.amr";
      //删除旧文件
      FileTool.delFile(sSoundPath);
      
      mediaRecorder = new MediaRecorder();
      mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
      mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置输出格式
      // Narrowband AMR at 8000 Hz, mono.
      mediaRecorder.setAudioSamplingRate(8000); // 设置8000Hz采样
      mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置编码
      mediaRecorder.setAudioEncodingBitRate(64); // 设置比特率
      mediaRecorder.setOutputFile(sSoundPath);
      mediaRecorder.setAudioChannels(1);
      // prepare must follow all the set calls and precede start. Any exception from this sequence
      // is caught below.
      mediaRecorder.prepare();// 准备录制
      mediaRecorder.start();// 开始录制
      
    } catch (Exception e) {
      Log.e("SoundRecorder", "doStart Exception:" + e.toString());
      if (audioListener != null) {
        audioListener.onComplete(false, -3, "未知错误：" + e.toString());
      }
      // Released and set to null, so a later stopRecorder reports -2.
      releaseRecorder();
      isOK = false;
    }
    
    return isOK;
  }

  /**
   * Expects a non-null recorder; stopRecorder checks for null before calling this.
   */
  private static boolean doStop() {
    boolean isOK = true;
    try {
      mediaRecorder.stop(); 
    } catch (Exception e) {
		e.printStackTrace();
      if (audioListener != null) {
        audioListener.onComplete(false, -3,  "未知错误：" + e.toString());
      }
      isOK = false;
    }
    return isOK;
  }
  
  
  
  /*
   * 停止录音
   */
  public static void stopRecorder() {
    Log.i("SoundRecorder", "stopRecorder, media = " + mediaRecorder);

    if (mExecutorService == null) {
      mExecutorService = Executors.newSingleThreadExecutor();
    }
    // Checked on the worker, after any start queued before this stop has run.
    mExecutorService.submit(new Runnable() {
        @Override
        public void run() {
          if (mediaRecorder == null) {
            if (audioListener != null) {
              audioListener.onComplete(false, -2,  "未开始录音");
            }
            return;
          }
          boolean isOK = doStop();
          if(isOK && audioListener != null) {
            // Reports the same fixed path that doStart wrote to.
            audioListener.onComplete(isOK, 1, FileTool.externalCacheDir()+"audio/record.amr");
          }
          // Runs whether or not doStop succeeded, so the next stopRecorder without a start reports
          // -2.
          releaseRecorder();
        }
    });
  }

  /*
   *  返回录音地址
   */
  public static String stop() {
    // Returns the file path on success, and "" when idle or when stop throws. The finally block
    // releases the recorder in both cases, and no listener event is sent.
    Log.i("SoundRecorder", "stop, media = " + mediaRecorder);
    if(mediaRecorder != null) {
      try {
        mediaRecorder.stop();
        return FileTool.externalCacheDir()+"audio/record.amr";
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
          mediaRecorder.release();
          mediaRecorder = null;
      }
    }
    return "";
  }



}
