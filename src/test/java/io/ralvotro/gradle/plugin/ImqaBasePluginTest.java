/*
 * Runs Gradle as a child process on the example project and checks the files that the downloadDump
 * and imqaInit tasks leave under example/build/imqa. Each test gets a fresh temporary folder, and
 * its path is passed to the build in ADB_DEVICE_DIR. The first test lays out dump files in that
 * folder, and the second leaves it empty. The gradle helper fails the test on a non-zero exit and
 * returns the combined build output.
 */
package io.ralvotro.gradle.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example Android app in the real Gradle host, with the adb stand-in on a device folder.
 */
public class ImqaBasePluginTest {
    /**
     * Relative path, resolved against the same working directory as the helper's "-p example".
     */
    private final File imqa = new File("example/build/imqa");

    @Rule
    public TemporaryFolder device = new TemporaryFolder();

    @Test
    public void appliesAndDownloadsEveryNonEmptyDump() throws Exception {
        // Three dumps: two with text and one empty, so only two should be copied down.
        File dumps = device.newFolder("data", "data", "com.example.app", "files", "imqa_dump", "com.example.app");
        write(new File(dumps, "first"), "line one\nline two\n");
        write(new File(dumps, "second"), "hello\n");
        write(new File(dumps, "third"), "");
        // A leftover file in the output root shows whether the run clears what was there before.
        File stale = new File(imqa, "stale");
        stale.getParentFile().mkdirs();
        write(stale, "old");

        String output = gradle("downloadDump", "imqaInit");

        assertFalse(stale.exists());
        assertTrue(new File(imqa, "bin/dumpList.sh").isFile());
        assertTrue(new File(imqa, "bin/getDump.sh").isFile());
        assertEquals("line one\nline two\n", read(new File(imqa, "dump/first")));
        assertEquals("hello\n", read(new File(imqa, "dump/second")));
        assertFalse(new File(imqa, "dump/third").exists());
        // The list log names all three dumps, the empty one included, one per line.
        assertEquals("first\nsecond\nthird\n", read(new File(imqa, "log/dumpList")));
        // The count of 2 matches the two non-empty dumps.
        assertTrue(output, output.contains("2 Dump Created."));
        assertTrue(output, output.contains("imqaInit called....."));
    }

    @Test
    public void logsTheDeviceErrorWhenTheAppIsMissing() throws Exception {
        // Nothing is created in the device folder, so the listing log should hold an error naming
        // the package, and no dump folder should appear.
        gradle("downloadDump");

        assertTrue(read(new File(imqa, "log/dumpList")).contains("com.example.app"));
        assertFalse(new File(imqa, "dump").exists());
    }

    private String gradle(String... tasks) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("gradle", "-p", "example", "--no-daemon", "--offline"));
        command.addAll(Arrays.asList(tasks));
        File log = new File(device.getRoot(), "gradle.log");
        // Stderr is merged into stdout and written to a file, so the whole log can be read back
        // afterwards.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log);
        builder.environment().put("ADB_DEVICE_DIR", device.getRoot().getPath());
        int exitCode = builder.start().waitFor();
        String output = read(log);
        // On a non-zero exit, the full build output becomes the failure message.
        assertEquals(output, 0, exitCode);
        return output;
    }

    private static void write(File file, String text) throws Exception {
        // Uses the platform default charset, the same as read, so text round-trips unchanged.
        Files.write(file.toPath(), text.getBytes());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
