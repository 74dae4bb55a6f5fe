/** Stand-in for the FFmpeg command library's command builder (not served by any registry here): only the members this app calls. */
package io.microshow.rxffmpeg;

import java.util.ArrayList;
import java.util.List;

/**
 * An ffmpeg command line; the first element is "ffmpeg", then the appended arguments in order.
 */
public class RxFFmpegCommandList {
    private final List<String> args = new ArrayList<>();

    public RxFFmpegCommandList() {
        args.add("ffmpeg");
    }

    public RxFFmpegCommandList append(String arg) {
        args.add(arg);
        return this;
    }

    public String[] build() {
        return args.toArray(new String[0]);
    }
}
