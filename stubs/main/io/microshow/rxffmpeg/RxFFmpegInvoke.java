/** Stand-in for the FFmpeg command library (not served by any registry here): only the members this app calls. It runs the system ffmpeg binary. */
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** The command runs once a subscriber is given to the returned job. */
    public Job runCommandRxJava(String[] command) {
        return new Job(command);
    }

    public static class Job {
        private final String[] command;

        Job(String[] command) {
            this.command = command;
        }

        public void subscribe(RxFFmpegSubscriber subscriber) {
            subscriber.run(command);
        }
    }
}
