/*
 * Checks the WAV writer and the sample packer against the standard 44-byte RIFF header, reading
 * each field little-endian at its fixed offset.
 */
package com.beltevo.bestpianomusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WavUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pcmToWavWritesTheHeaderThenThePcm() throws Exception {
        // The bytes count 0 to 255 and wrap, which makes the payload recognisable when compared
        // after the header.
        byte[] pcm = new byte[1000];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        File input = folder.newFile("record_temp.raw");
        File output = new File(folder.getRoot(), "input.wav");
        Files.write(input.toPath(), pcm);

        WavUtils.pcmToWav(input.getPath(), output.getPath(), 8000, (byte) 16, 300);

        byte[] wav = Files.readAllBytes(output.toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 1000, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size is the file length minus 8: 44 + 1000 - 8 = 1036, written as 36 + 1000.
        assertEquals(36 + 1000, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(8000, header.getInt(24));
        // Byte rate is 8000 samples/s × 1 channel × 16 bits / 8 = 16000, and block align is 1 × 16
        // / 8 = 2.
        assertEquals(16000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(1000, header.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void shortsToBytesIsLittleEndianForTheCountGiven() {
        // Only the first three shorts are packed, low byte first: 0x1234 gives 34 12, -2 gives FE
        // FF and Short.MIN_VALUE gives 00 80. The trailing 7 is dropped.
        byte[] bytes = WavUtils.shortsToBytes(new short[]{0x1234, -2, Short.MIN_VALUE, 7}, 3);

        assertArrayEquals(new byte[]{0x34, 0x12, (byte) 0xFE, (byte) 0xFF, 0x00, (byte) 0x80}, bytes);
    }
}
