/*
 * Runs real shell commands through ShellRunner.execute and checks the ShellResult it fills. Stdout
 * lines come back with empty lines removed and each line ending in a newline. Stderr is kept
 * separate from stdout, and a command that prints nothing leaves no result.
 */
package io.ralvotro.gradle.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ShellRunnerTest {

    @Test
    public void dropsEmptyLinesAndEndsEachLineInNewline() throws Exception {
        // printf prints "a", an empty line, then "b" with no newline, so "a\nb\n" shows the gap
        // dropped and a newline added.
        ShellResult result = ShellRunner.newInstance().execute("printf a\\n\\nb");

        assertEquals("a\nb\n", result.getResult());
    }

    @Test
    public void commandThatPrintsNothingHasNoResult() throws Exception {
        ShellResult result = ShellRunner.newInstance().execute("true");

        assertFalse(result.hasResult());
        // Silent stderr gives an empty string rather than null.
        assertEquals("", result.getError());
    }

    @Test
    public void keepsStderrApartFromStdout() throws Exception {
        File script = File.createTempFile("both", ".sh");
        script.deleteOnExit();
        Files.write(script.toPath(), "echo out\necho err >&2\n".getBytes());

        ShellResult result = ShellRunner.newInstance().execute("sh " + script);

        assertEquals("out\n", result.getResult());
        assertEquals("err\n", result.getError());
    }
}
