/*
 * SoundRecorder reports each recording event through this, successes and failures alike.
 */
package com.caldario.and;

/**
 * SoundRecorder events. code: 0 started, 1 stopped (message is the file path), -1 no permission,
 * -2 not started, -3 recorder error.
 */
public interface SoundRecorderListener
{
    void onComplete(boolean success, int code, String message);
}
