/*
 * Runs one command as a child process and collects its standard output and standard error as text
 * into a ShellResult.
 */
package io.ralvotro.gradle.plugin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellRunner {
    public static ShellRunner newInstance () {
        return new ShellRunner();
    }
    public ShellResult execute(String command) throws IOException, InterruptedException {

        ShellResult result = new ShellResult();
        // Runtime.exec splits the command on whitespace with no shell quoting, so an argument that
        // contains spaces is broken into several arguments.
        Process process = Runtime.getRuntime().exec(command);

        // Output is read to the end before the error stream is read, and the exit code from
        // waitFor is not kept in the result.
        result.setResult(readStream(process.getInputStream()));

        result.setError(readStream(process.getErrorStream()));

        process.getErrorStream().close();
        process.getInputStream().close();
        process.getOutputStream().close();

        process.waitFor();

        return result;
    }
    // Joins the non-empty lines of the stream, each followed by a newline.
    private String readStream(InputStream stream, boolean closeReader) throws IOException {
        String result = "";
        String resultLine = null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        while ((resultLine = bufferedReader.readLine()) != null) {

            if (!resultLine.equalsIgnoreCase("")) {
                result+= resultLine;
                result+= "\n";
            }
        }
        if (closeReader) {
            bufferedReader.close();
        }
        return result;
    }

    /**
     * Leaves the reader open, because execute closes the process streams itself.
     */
    private String readStream(InputStream stream) throws IOException {
        return readStream(stream, false);
    }

}
