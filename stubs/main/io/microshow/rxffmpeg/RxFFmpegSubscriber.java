/** Stand-in for the FFmpeg command library's subscriber (not served by any registry here): only the members this app calls. */
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the command with the ffmpeg binary named by the system property "rxffmpeg.binary"
 * (default "ffmpeg", found on PATH) on a worker thread. Callbacks come on the main thread:
 * onProgress with 0..100 (time reached against the input's duration) and that time in
 * milliseconds, then onFinish on exit code 0 or onError with ffmpeg's last output line.
 */
public abstract class RxFFmpegSubscriber {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Process process;
    private boolean disposed;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    void run(String[] command) {
        String[] args = command.clone();
        args[0] = System.getProperty("rxffmpeg.binary", "ffmpeg");
        new Thread(() -> {
            String last = "";
            int exitCode;
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                synchronized (this) {
                    if (disposed) {
                        p.destroy();
                        return;
                    }
                    process = p;
                }
                p.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                long duration = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        last = line.trim();
                    }
                    Matcher m = DURATION.matcher(line);
                    if (duration == 0 && m.find()) {
                        duration = millis(m);
                    }
                    m = TIME.matcher(line);
                    if (duration > 0 && m.find()) {
                        long time = millis(m);
                        int progress = (int) Math.min(100, time * 100 / duration);
                        post(() -> onProgress(progress, time));
                    }
                }
                exitCode = p.waitFor();
            } catch (IOException | InterruptedException e) {
                last = String.valueOf(e.getMessage());
                exitCode = -1;
            }
            String message = last;
            if (exitCode == 0) {
                post(this::onFinish);
            } else {
                post(() -> onError(message));
            }
        }).start();
    }

    /** Stops a running command (its process is killed) and calls onCancel; later callbacks are dropped. */
    public void dispose() {
        Process p;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            p = process;
        }
        if (p != null && p.isAlive()) {
            p.destroy();
            onCancel();
        }
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (!disposed) {
                callback.run();
            }
        });
    }

    private static long millis(Matcher m) {
        return (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000
                + Math.round(Double.parseDouble(m.group(3)) * 1000);
    }
}
