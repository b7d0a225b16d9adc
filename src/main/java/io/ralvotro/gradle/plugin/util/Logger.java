/*
 * Thin writer around one log file: the constructor creates the folder and opens the file, write
 * adds text, and close flushes it, since text may stay buffered until then.
 */
package io.ralvotro.gradle.plugin.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Logger {
    private String path;
    private String fileName;
    private OutputStreamWriter writer;

    public static Logger getLogger(String path, String fileName) throws FileNotFoundException, InterruptedException {

        return new Logger(path, fileName);
    }
    public Logger (String path, String fileName) throws FileNotFoundException, InterruptedException {
        this.path = path;
        this.fileName = fileName;
        System.out.println("------");
        new File(this.path).mkdirs();
        Thread.sleep(1000);
        System.out.println("------");
        // The folder string is concatenated directly, so it must end in a separator. An existing
        // file is overwritten, and text is encoded in the platform default charset.
        writer = new OutputStreamWriter(new FileOutputStream(this.path + fileName));
    }

    public void write(String log) throws IOException {
        writer.write(log);
    }

    public void close() throws IOException {
        writer.close();
    }
}
