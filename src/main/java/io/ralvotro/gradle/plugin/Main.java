/*
 * Standalone check that runs a shell script with a platform-tools directory and a package name,
 * echoes its output, and then echoes its error stream the same way.
 */
package io.ralvotro.gradle.plugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Main {

    public static void main(String[] args) throws Exception {


        Process process = Runtime.getRuntime().exec("sh /Users/user/sample/workspace/test4/run.sh /Users/user/Library/Android/sdk/platform-tools/ com.example.myapplication");
        String resultCmd = "";
        String resultLine = null;

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Standard output is read to the end before standard error, and after each stream the last
        // non-empty line is printed once more.
        while ((resultLine = bufferedReader.readLine()) != null) {

            System.out.println(resultLine);
            if (!resultLine.equalsIgnoreCase("")) {
                resultCmd = resultLine;
            }
        }
        System.out.println(resultCmd);

         // The reset keeps the last output line from being reported as the last error line when
         // the error stream is empty.
         resultCmd = "";

        bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        while ((resultLine = bufferedReader.readLine()) != null) {

            System.out.println(resultLine);
            if (!resultLine.equalsIgnoreCase("")) {
                resultCmd = resultLine;
            }

        }
        System.out.println(resultCmd);

        process.getErrorStream().close();
        process.getInputStream().close();
        process.getOutputStream().close();

        // The exit code returned by waitFor is discarded.
        process.waitFor();
    }
}
