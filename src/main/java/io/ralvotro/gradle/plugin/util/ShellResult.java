package io.ralvotro.gradle.plugin.util;

/**
 * The text that one command printed on stdout (result) and on stderr (error).
 */
public class ShellResult {
    private String result;
    private String error;

    public boolean hasResult() {
        return result != null && !result.isEmpty();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
