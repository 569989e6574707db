/*
 * Stand-in replacement for the AAC stream player library (com.spoledge.aacdecoder), which no
 * registry serves. It really reads the stream: on its own thread it opens the URL asking for ICY
 * metadata and reports the start, each metadata key and any failure to the callback. Decoding and
 * sound output are a device's work: the audio bytes are read and dropped.
 */
package com.spoledge.aacdecoder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiPlayer {
    private static final Pattern METADATA = Pattern.compile("(\\w+)='(.*?)';");

    private final PlayerCallback callback;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    public MultiPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    public void playAsync(final String url) {
        new Thread(() -> play(url), "MultiPlayer").start();
    }

    public void stop() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void play(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Icy-MetaData", "1");
            connection = c;
            int metaInt = c.getHeaderFieldInt("icy-metaint", 0);
            InputStream in = c.getInputStream();
            byte[] audio = new byte[metaInt > 0 ? metaInt : 8192];
            boolean started = false;
            while (!stopped) {
                readFully(in, audio);
                if (!started) {
                    started = true;
                    callback.playerStarted();
                }
                if (metaInt > 0) {
                    readMetadata(in);
                }
            }
        } catch (Throwable t) {
            if (!stopped) {
                callback.playerException(t);
                return;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // perf: how fast decoding kept up, in percent; with no decoding here it always kept up
        callback.playerStopped(100);
    }

    // A length byte (in 16-byte blocks), then StreamTitle='...'; pairs padded with zeros
    private void readMetadata(InputStream in) throws IOException {
        int length = in.read();
        if (length < 0) {
            throw new EOFException();
        }
        if (length == 0) {
            return;
        }
        byte[] block = new byte[length * 16];
        readFully(in, block);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (byte b : block) {
            if (b != 0) {
                text.write(b);
            }
        }
        Matcher m = METADATA.matcher(new String(text.toByteArray(), StandardCharsets.UTF_8));
        while (m.find()) {
            callback.playerMetadata(m.group(1), m.group(2));
        }
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int off = 0;
        while (off < buffer.length) {
            int n = in.read(buffer, off, buffer.length - off);
            if (n < 0) {
                throw new EOFException("end of stream");
            }
            off += n;
        }
    }
}
