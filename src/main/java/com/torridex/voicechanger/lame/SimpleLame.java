/*
 * Wraps a single jump3r LAME encoder in static state so callers can turn 16-bit PCM sample arrays
 * into MP3 bytes. The calls must come in order: init, then encode for each buffer, then flush,
 * then close. init records the channel count and builds the encoder. encode interleaves the left
 * and right arrays into little-endian bytes before handing them to the encoder.
 */
package com.torridex.voicechanger.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * The MP3 encoder, one at a time: init, then encode for each buffer, flush and close. The encoding
 * is done by jump3r, the pure-Java port of LAME; the output keeps the input sample rate.
 */
public class SimpleLame {
    /**
     * Shared by every call. It is null before init and after close, so calling encode or flush
     * then fails.
     */
    private static LameEncoder encoder;
    private static int channels;

    /** Starts an encoder for 16-bit PCM at inSampleRate with the given channels and bit rate. */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        channels = outChannel;
        // The format is signed and little-endian (bigEndian false), which is the byte order encode
        // writes below.
        encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, outChannel, true, false), outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
    }

    /** Encodes samples from left (and right when stereo); returns the bytes put in mp3buf. */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        // Each sample takes two bytes per channel: for example, 100 stereo samples need 400 bytes.
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, j = 0; i < samples; i++) {
            // Low byte first, then high byte, to match the little-endian AudioFormat.
            pcm[j++] = (byte) bufferLeft[i];
            pcm[j++] = (byte) (bufferLeft[i] >> 8);
            // In stereo, each left pair is followed by the right pair for the same sample.
            // bufferRight is only read in this case, so it may be null in mono.
            if (channels == 2) {
                pcm[j++] = (byte) bufferRight[i];
                pcm[j++] = (byte) (bufferRight[i] >> 8);
            }
        }
        // Returns the byte count the encoder wrote into mp3buf. It can be smaller than the input,
        // because LAME holds samples back until a frame is full.
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    public static int flush(byte[] mp3buf) {
        // Writes out whatever the encoder still holds. Call it after the last encode and before
        // close.
        return encoder.encodeFinish(mp3buf);
    }

    public static void close() {
        // Nulling the field means a new init is needed before the next encode.
        encoder.close();
        encoder = null;
    }
}
