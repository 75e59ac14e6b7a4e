// Stand-in for the FFmpeg Android library's FFmpeg runner: runs the machine's own ffmpeg
// (Debian's ffmpeg package) instead of a bundled binary.
package d.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import d.a.a.n.a_2;

/**
 * Runs one ffmpeg command at a time off the main thread (stdin closed, stderr merged into the
 * output) and reports to its handler on the main thread: onStart(), b(line) per output line,
 * c(output) on exit 0 or a(output) otherwise, then onFinish(). The command counts as finished
 * once ffmpeg exits, so c() may start the next one.
 */
public class j {
    /** The shared runner. */
    public static j d_3;

    public volatile boolean running;

    public j(i config) {
    }

    /** Whether the machine's ffmpeg runs: `ffmpeg -version` exits with 0. */
    public boolean a() {
        try {
            Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            process.getOutputStream().close();
            drain(process);
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Runs ffmpeg with args; throws when a command is still running. */
    public void a(String[] args, final d_2 handler) throws a_2 {
        if (running) {
            throw new a_2("an ffmpeg command is still running");
        }
        running = true;
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String arg : args) {
            command.add(arg);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String outputLine = line;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.b(outputLine);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                    exitCode = -1;
                }
                running = false;
                final boolean success = exitCode == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.c(output.toString());
                        } else {
                            handler.a(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    /** Reads a process's output to its end. */
    public static void drain(Process process) throws IOException {
        byte[] buffer = new byte[8192];
        while (process.getInputStream().read(buffer) != -1) {
        }
    }
}
