/*
 * Background worker that captures microphone audio through the recorder's AudioRecord, encodes it
 * to MP3 with SimpleLame and writes it to the recorder's file path. It reports progress and
 * failures through recorder.postStatus and sendMessage. It shares the recorder's state field with
 * other threads: 0 or 4 ends the loop, 3 pauses capture, the thread sets 2 while running and 1
 * when done. Stream, encoder and capture are released in reverse order of setup by nested finally
 * blocks. On exit, a thread waiting on recorder.lock is notified when state was 4.
 */
package com.torridex.voicechanger;

import android.media.AudioRecord;

import com.torridex.voicechanger.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class EncodeThread extends Thread {
    final AudioRecorder recorder;

    EncodeThread(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        FileOutputStream output = null;
        byte[] mp3Buffer = null;
        try {
            short[] inputBuffer = new short[recorder.bufferSize];
            // Sized as 7200 bytes plus 1.25 times the input's byte length at two bytes per sample;
            // for example 4096 samples give 7200 + 10240 = 17440 bytes.
            mp3Buffer = new byte[(int) (7200 + (inputBuffer.length * 2 * 1.25))];

            try {
                File mp3File = new File(recorder.filePath);
                output = new FileOutputStream(mp3File);
            } catch (FileNotFoundException e) {
                // A file that cannot be opened is reported as status 33 before the encoder or
                // capture is set up; the outer finally still sets state to 1.
                recorder.postStatus(33);
                return;
            }

            try {
                // SimpleLame.close in the matching finally runs even when the returns below leave
                // early.
                SimpleLame.init(recorder.sampleRate, 1, recorder.sampleRate, recorder.bitRate);

                try {
                    recorder.audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    recorder.postStatus(34);
                    return;
                }

                try {
                    // Status 0 tells the UI that recording started, and state 2 marks the loop as
                    // running.
                    recorder.postStatus(0);
                    recorder.state = 2;
                    recorder.startTime = System.currentTimeMillis();
                    int samplesRead;
                    // currentTime is the reference point for elapsedMillis; resetting it on each
                    // paused pass keeps paused time out of the total after resuming.
                    long currentTime = System.currentTimeMillis();
                    while (recorder.state != 0) {
                        // Paused: stop capturing and wait until the state changes
                        if (recorder.state == 3) {
                            currentTime = System.currentTimeMillis();
                            if (recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                                // Capture is stopped only while it is still recording, so status 3
                                // is posted once per pause; later paused passes only sleep 100 ms.
                                recorder.audioRecord.stop();
                                recorder.postStatus(3);
                            }
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {}
                            continue;
                        }

                        // State 4 leaves the loop like state 0, but the finally block below then
                        // notifies recorder.lock.
                        if (recorder.state == 4) {
                            break;
                        }

                        // A stopped AudioRecord here means a pause just ended, so capture restarts
                        // and status 4 tells the UI it resumed.
                        if (recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                            try {
                                recorder.audioRecord.startRecording();
                                recorder.postStatus(4);
                            } catch (IllegalStateException ex) {
                                ex.printStackTrace();
                                recorder.postStatus(34);
                                break;
                            }
                        }

                        samplesRead = recorder.audioRecord.read(inputBuffer, 0, recorder.bufferSize);

                        // A negative count is an error from AudioRecord.read and ends recording
                        // with status 35.
                        if (samplesRead < 0) {
                            recorder.postStatus(35);
                            break;
                        }

                        if (samplesRead == 0) {
                            continue;
                        }

                        // Report the elapsed time at most every 150 ms
                        boolean needToUpdateTime = false;
                        long updateTime = System.currentTimeMillis();
                        if (updateTime - recorder.lastUpdateTime >= 150) {
                            needToUpdateTime = true;
                            recorder.lastUpdateTime = updateTime;
                        }

                        if (recorder.messenger != null && needToUpdateTime) {
                            // The seconds are truncated and taken before this chunk's time is
                            // added; for example 2999 ms is sent as 2.
                            recorder.sendMessage(2, (int)(recorder.elapsedMillis / 1000), null);
                        }

                        // The same buffer is passed for both channel inputs; a negative result is
                        // an encoder error, and zero means no MP3 bytes are ready yet.
                        int encodedSize = SimpleLame.encode(inputBuffer, inputBuffer, samplesRead, mp3Buffer);
                        if (encodedSize < 0) {
                            recorder.postStatus(36);
                            break;
                        } else if (encodedSize != 0) {
                            try {
                                output.write(mp3Buffer, 0, encodedSize);
                            } catch (IOException e) {
                                recorder.postStatus(37);
                                break;
                            }
                        }

                        updateTime = System.currentTimeMillis();
                        recorder.elapsedMillis += (updateTime - currentTime);
                        currentTime = updateTime;
                    }

                    // The flush runs after any break as well, so frames already buffered are still
                    // written to the file.
                    int flushSize = SimpleLame.flush(mp3Buffer);
                    if (flushSize < 0) {
                        recorder.postStatus(36);
                    } else if (flushSize != 0) {
                        try {
                            output.write(mp3Buffer, 0, flushSize);
                        } catch (IOException e) {
                            recorder.postStatus(37);
                        }
                    }
                } finally {
                    // Capture stops even if the loop throws.
                    recorder.audioRecord.stop();
                }
            } finally {
                SimpleLame.close();
            }
            // Status 1 is posted only when no early return happened; the returns after status 33
            // or 34 skip it.
            recorder.postStatus(1);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // Ignore
                }
            }

            // Wake a thread waiting for the encoder to finish
            synchronized (recorder.lock) {
                // Either way state ends as 1; notify is needed only when state 4 shows a thread is
                // waiting on lock for this one to finish.
                if (recorder.state == 4) {
                    recorder.state = 1;
                    recorder.lock.notify();
                } else {
                    recorder.state = 1;
                }
            }
        }
    }
}
