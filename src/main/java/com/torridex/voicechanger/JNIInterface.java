/*
 * Holds one shared instance that owns at most one PlaybackThread; playSound stops the previous
 * thread before it starts a new one. Playing and saving take the same path: decode reads the file
 * into mono shorts and sets the rate, applyEffect builds new samples, and the result goes either
 * to an AudioTrack as little-endian bytes from toBytes or to writeWav. All processing happens in
 * memory, so a whole file and its processed copy are held at once.
 */
package com.torridex.voicechanger;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The sound engine: decodes a voice file (MP3 or 16-bit PCM WAV) to mono samples, applies one of
 * EffectAdapter's effects and plays it (PlaybackThread) or saves it as a WAV file. The effects that
 * ran natively on FMOD are written here in Java.
 */
public class JNIInterface {
    private static JNIInterface jniInterface;
    private PlaybackThread playbackThread;

    /**
     * Created lazily on first call; synchronized so two threads cannot each create an instance.
     */
    public static synchronized JNIInterface getJniInterface() {
        if (jniInterface == null)
            jniInterface = new JNIInterface();
        return jniInterface;
    }

    public void initFmod() {
    }

    public void releaseFmod() {
        stopSound();
    }

    /** Starts playing path through effect on a background thread and returns at once. */
    public void playSound(String path, int effect) {
        // Stopping first keeps a single thread; the old one ends by itself once it sees its
        // stopped flag.
        stopSound();
        playbackThread = new PlaybackThread(path, effect);
        playbackThread.start();
    }

    public void stopSound() {
        if (playbackThread != null) {
            // The flag only asks the thread to end. Dropping the reference makes isPlaying false
            // at once, even while the old thread is still releasing its track.
            playbackThread.stopped = true;
            playbackThread = null;
        }
    }

    public boolean isPlaying() {
        return playbackThread != null && playbackThread.isAlive();
    }

    /** Writes path through effect to wavPath as a 16-bit mono PCM WAV; false when that fails. */
    public boolean saveSound(String path, int effect, String wavPath) {
        // A one-element array serves as an out parameter. Java evaluates arguments left to right,
        // so decode fills rate[0] before applyEffect and writeWav read it.
        int[] rate = new int[1];
        try {
            writeWav(wavPath, applyEffect(decode(path, rate), effect, rate[0]), rate[0]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes samples to path as a 16-bit mono PCM WAV at rate. */
    static void writeWav(String path, short[] samples, int rate) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A 44-byte header, little-endian: for 1000 samples at 22050 Hz it holds RIFF size
            // 2036, fmt size 16, format 1, 1 channel, rate 22050, byte rate 44100, block align 2,
            // 16 bits and data size 2000.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
            out.write(header.array());
            out.write(toBytes(samples));
        }
    }

    /** Reads path as mono samples, averaging the channels; rate[0] gets the sample rate. */
    static short[] decode(String path, int[] rate) throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(path));
        ByteBuffer bytes = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Anything that does not start with RIFF goes to the MP3 decoder below.
        if (data.length >= 12 && new String(data, 0, 4).equals("RIFF")) {
            int channels = 1;
            // Walks the chunks after the 12-byte RIFF header; odd sizes take one pad byte, so a
            // 17-byte chunk advances 8 + 17 + 1 = 26.
            for (int pos = 12, size; pos + 8 <= data.length; pos += 8 + size + (size & 1)) {
                String id = new String(data, pos, 4);
                size = bytes.getInt(pos + 4);
                if (id.equals("fmt ")) {
                    // Channels and rate sit 10 and 12 bytes into the chunk. If data comes before
                    // fmt, channels stays 1 and rate[0] keeps whatever value it had.
                    channels = bytes.getShort(pos + 10);
                    rate[0] = bytes.getInt(pos + 12);
                } else if (id.equals("data")) {
                    // Clamps to the bytes actually present for a truncated file, then halves for
                    // 16-bit and divides by channels: 4000 stereo bytes give 1000 samples.
                    short[] samples = new short[Math.min(size, data.length - pos - 8) / 2 / channels];
                    for (int i = 0; i < samples.length; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++)
                            sum += bytes.getShort(pos + 8 + (i * channels + c) * 2);
                        // Integer division truncates toward zero: 100 and -51 average to 24.
                        samples[i] = (short) (sum / channels);
                    }
                    return samples;
                }
            }
            throw new IOException("no data in " + path);
        }
        MPGLib mpg = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        // Wires the jump3r modules to each other before hip_decode_init can be used.
        mpg.setModules(mpgInterface, common);
        mpgInterface.setModules(new VBRTag(), common);
        MPGLib.mpstr_tag decoder = mpg.hip_decode_init();
        MP3Data mp3Data = new MP3Data();
        // 1152 samples per channel is the largest output of one MPEG audio frame.
        short[] left = new short[1152];
        short[] right = new short[1152];
        short[] samples = new short[44100];
        int count = 0;
        // The decoder takes the file a little at a time, and gives a frame a call until it needs more.
        for (int offset = 0; offset < data.length; offset += 1024) {
            byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 1024));
            // The result is the sample count per channel for one frame, 0 when more input is
            // needed. The call with length 0 below drains frames already buffered.
            int decoded = mpg.hip_decode1_headers(decoder, chunk, chunk.length, left, right, mp3Data);
            while (decoded > 0) {
                // One doubling is enough because a frame adds at most 1152 samples and the buffer
                // starts at 44100.
                if (count + decoded > samples.length)
                    samples = Arrays.copyOf(samples, samples.length * 2);
                for (int i = 0; i < decoded; i++)
                    samples[count++] = (short) (mp3Data.stereo == 2 ? (left[i] + right[i]) / 2 : left[i]);
                decoded = mpg.hip_decode1_headers(decoder, chunk, 0, left, right, mp3Data);
            }
        }
        mpg.hip_decode_exit(decoder);
        if (count == 0)
            throw new IOException("no audio in " + path);
        // The rate comes from the last frame decoded.
        rate[0] = mp3Data.samplerate;
        return Arrays.copyOf(samples, count);
    }

    /**
     * The effects by list position: 0 normal, 1 chipmunk (1.5 times faster and higher), 2 monster
     * (0.7 times), 3 robot (ring modulation at 100 Hz), 4 echo (a copy 250 ms later at half
     * level, tail kept) and 5 reverse.
     */
    static short[] applyEffect(short[] in, int effect, int rate) {
        // An effect outside 0 to 5 returns the input array itself, not a copy.
        switch (effect) {
            case 1:
                // Fewer samples played at the same rate: 3000 samples become 2000, shorter and
                // higher.
                return resample(in, 1.5);
            case 2:
                return resample(in, 0.7);
            case 3: {
                short[] out = new short[in.length];
                for (int i = 0; i < in.length; i++)
                    out[i] = (short) (in[i] * Math.sin(2 * Math.PI * 100 * i / rate));
                return out;
            }
            case 4: {
                // At 44100 Hz the delay is 11025 samples, and the output grows by that much to
                // keep the tail.
                int delay = rate / 4;
                short[] out = new short[in.length + delay];
                for (int i = 0; i < out.length; i++) {
                    int sample = (i < in.length ? in[i] : 0) + (i >= delay ? in[i - delay] / 2 : 0);
                    // Clamps the sum into the short range: 30000 plus an echo of 15000 gives 32767
                    // rather than wrapping negative.
                    out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                }
                return out;
            }
            case 5: {
                short[] out = new short[in.length];
                for (int i = 0; i < in.length; i++)
                    out[i] = in[in.length - 1 - i];
                return out;
            }
            default:
                return in;
        }
    }

    private static short[] resample(short[] in, double speed) {
        // Takes the nearest lower sample with no interpolation. For speed 0.7, 7000 samples give
        // 10000, and the largest index read is (int)(9999 × 0.7) = 6999, so it stays in bounds.
        short[] out = new short[(int) (in.length / speed)];
        for (int i = 0; i < out.length; i++)
            out[i] = in[(int) (i * speed)];
        return out;
    }

    static byte[] toBytes(short[] samples) {
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The short view takes the buffer's little-endian order, which matches both the WAV data
        // and AudioTrack's PCM format.
        bytes.asShortBuffer().put(samples);
        return bytes.array();
    }
}
