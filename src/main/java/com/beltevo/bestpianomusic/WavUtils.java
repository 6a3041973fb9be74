/*
 * Converts a raw PCM file to WAV by writing a 44-byte header before the samples, and packs 16-bit
 * samples into bytes. pcmToWav reads the input file's size and passes it, with mono and a byte
 * rate derived from the sample rate and sample size, to writeWavHeader. It then copies the PCM
 * bytes unchanged in chunks. Every multi-byte header field is stored low byte first.
 */
package com.beltevo.bestpianomusic;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavUtils {
    // Writes the 44-byte RIFF/WAVE header for PCM data.
    public static void writeWavHeader(FileOutputStream fileOutputStream, long audioLength, long dataLength, long sampleRate, int channels, long byteRate, byte bitsPerSample) throws IOException {
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        // Each 32-bit field is split low byte first by shifting 0, 8, 16 and 24 bits and masking
        // with 255, and bits above 32 are dropped; for example, dataLength 100036 becomes 0xC4,
        // 0x86, 0x01, 0x00. pcmToWav passes the data size plus 36 here, which equals the total
        // file size minus 8.
        header[4] = (byte) (dataLength & 255);
        header[5] = (byte) ((dataLength >> 8) & 255);
        header[6] = (byte) ((dataLength >> 16) & 255);
        header[7] = (byte) ((dataLength >> 24) & 255);
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        // Only the low byte of channels is stored, because byte 23 is fixed at 0.
        header[22] = (byte) channels;
        header[23] = 0;
        // For example, sampleRate 44100 is stored as 0x44, 0xAC, 0x00, 0x00.
        header[24] = (byte) (sampleRate & 255);
        header[25] = (byte) ((sampleRate >> 8) & 255);
        header[26] = (byte) ((sampleRate >> 16) & 255);
        header[27] = (byte) ((sampleRate >> 24) & 255);
        header[28] = (byte) (byteRate & 255);
        header[29] = (byte) ((byteRate >> 8) & 255);
        header[30] = (byte) ((byteRate >> 16) & 255);
        header[31] = (byte) ((byteRate >> 24) & 255);
        // Block align is channels times bits per sample divided by 8; for example, 1 × 16 / 8 = 2
        // bytes per frame.
        header[32] = (byte) ((channels * bitsPerSample) / 8);
        header[33] = 0;
        header[34] = bitsPerSample;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        // audioLength is the raw sample data size in bytes, stored low byte first like the other
        // fields.
        header[40] = (byte) (255 & audioLength);
        header[41] = (byte) ((audioLength >> 8) & 255);
        header[42] = (byte) ((audioLength >> 16) & 255);
        header[43] = (byte) (255 & (audioLength >> 24));
        // Writes at the stream's current position, so it must run before any sample data is
        // written.
        fileOutputStream.write(header, 0, 44);
    }

    public static void pcmToWav(String inputPath, String outputPath, long sampleRate, byte bitsPerSample, int bufferSize) {
        // Uses one channel: 16 bits at 44100 Hz gives 16 × 44100 / 8 = 88200 bytes per second.
        long byteRate = ((((long) bitsPerSample) * sampleRate) * 1) / 8;
        // bufferSize must be at least 1, because an empty buffer makes read return 0 instead of -1
        // and the copy loop would not end; a negative size throws NegativeArraySizeException.
        byte[] buffer = new byte[bufferSize];
        try {
            // A missing input file throws FileNotFoundException, which the outer handler catches
            // before any output is created.
            FileInputStream fileInputStream = new FileInputStream(inputPath);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(outputPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileInputStream.close();
                return;
            }
            try {
                // The size is taken before reading, so the header describes the whole input file.
                long size = fileInputStream.getChannel().size();
                writeWavHeader(fileOutputStream, size, 36 + size, sampleRate, 1, byteRate, bitsPerSample);
                int read;
                // Copies until end of file and writes only the bytes actually read, so a short
                // last chunk adds no padding.
                while ((read = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not copying succeeds, and an IOException from
                // closing is caught by the outer handler.
                fileInputStream.close();
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns count × 2 bytes in little-endian order, so count 0 gives an empty array. For
     * example, sample 0x1234 becomes 0x34, 0x12, and sample -1 becomes 0xFF, 0xFF.
     */
    public static byte[] shortsToBytes(short[] samples, int count) {
        byte[] bytes = new byte[(count * 2)];
        int sampleIndex = 0;
        int byteIndex = 0;
        while (sampleIndex != count) {
            try {
                bytes[byteIndex] = (byte) (samples[sampleIndex] & 255);
                // Masking with 65280 keeps only bits 8 to 15 before the shift, so a negative
                // sample's sign extension never reaches the high byte.
                bytes[byteIndex + 1] = (byte) ((samples[sampleIndex] & 65280) >> 8);
                sampleIndex++;
                byteIndex += 2;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }
}
