/*
 * Captures what Main.main prints with no arguments by swapping System.out, and restores it in a
 * finally block so later output still reaches the console. The expected text is an empty line,
 * then a line naming the run.sh path, the same line again, and a final newline.
 */
package io.ralvotro.gradle.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void absentScriptEchoesShErrorThenSummaries() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(original);
        }
        // The limit of -1 keeps the trailing empty string, so the final newline shows up as the
        // fourth element.
        String[] lines = out.toString().split("\n", -1);

        assertEquals(4, lines.length);
        assertEquals("", lines[0]);
        assertTrue(lines[1], lines[1].contains("/Users/user/sample/workspace/test4/run.sh"));
        assertEquals(lines[1], lines[2]);
        assertEquals("", lines[3]);
    }
}
