/*
 * Runs a fixed ffmpeg path. loadBinary only checks that the file exists and can be executed.
 * execCommand starts the process, passes its merged output to the listener line by line, and
 * reports the result by exit code.
 */
package com.sz.beautyforever_doctor.tool;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg command lines (the arguments after "ffmpeg", split at spaces) with the system's
 * ffmpeg. The command runs on the calling thread and the listener is called on that thread:
 * each output line as progress, then success or failure with the whole output.
 */
public class Compressor {
    private static final String FFMPEG = "/usr/bin/ffmpeg";

    public Compressor(Activity activity) {
    }

    /**
     * Checks that the ffmpeg program is there and can be run.
     */
    public void loadBinary(InitListener listener) {
        File ffmpeg = new File(FFMPEG);
        if (ffmpeg.isFile() && ffmpeg.canExecute()) {
            listener.onLoadSuccess();
        } else {
            listener.onLoadFail("ffmpeg not found: " + FFMPEG);
        }
    }

    public void execCommand(String cmd, CompressListener listener) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        // Arguments are split on whitespace with no quoting, so a path containing a space becomes
        // two arguments.
        command.addAll(Arrays.asList(cmd.trim().split("\\s+")));
        StringBuilder output = new StringBuilder();
        try {
            // stderr is merged into stdout, so one reader drains everything and ffmpeg's messages
            // reach the listener.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                listener.onExecProgress(line);
            }
            reader.close();
            // waitFor runs only after the output ends. Exit code 0 counts as success; an exception
            // reports the output read so far plus the exception text.
            if (process.waitFor() == 0) {
                listener.onExecSuccess(output.toString());
            } else {
                listener.onExecFail(output.toString());
            }
        } catch (Exception e) {
            listener.onExecFail(output.append(e.toString()).toString());
        }
    }
}
