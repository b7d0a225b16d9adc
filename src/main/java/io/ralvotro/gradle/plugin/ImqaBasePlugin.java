/*
 * Plugin entry point that prepares a fresh build/imqa folder holding the shell scripts the dump
 * task later runs, then adds both IMQA tasks to the project.
 */
package io.ralvotro.gradle.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.gradle.api.Plugin;
import org.gradle.api.Project;

/**
 * Runs at configuration time. It wipes build/imqa, writes the two adb helper scripts and registers
 * the downloadDump and imqaInit tasks.
 */
public class ImqaBasePlugin implements Plugin<Project> {

    @Override
    public void apply(Project project) {

        try {
            // forceDelete fails when the folder does not exist, as on a first build, so the error
            // is ignored and setup goes on.
            FileUtils.forceDelete(new File(project.getBuildDir() + "/imqa/"));
        } catch (IOException e) {
        }
        new File(project.getBuildDir() + "/imqa/bin").mkdirs();
        // $1: platform-tools directory, $2: application id
        try {
            FileOutputStream outputStream = new FileOutputStream(new File(project.getBuildDir() + "/imqa/bin/dumpList.sh"));
            // The task runs this script through sh, so it needs no execute bit. $2 serves both as
            // the run-as package and as the folder name under files/imqa_dump.
            outputStream.write("$1/adb shell \"run-as $2 ls files/imqa_dump/$2/\"".getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // $1: platform-tools directory, $2: application id, $3: dump file name
        try {
            FileOutputStream outputStream = new FileOutputStream(new File(project.getBuildDir() + "/imqa/bin/getDump.sh"));
            // Takes the same arguments as dumpList.sh plus the dump file name, and the device
            // prints that file's contents to standard output.
            outputStream.write("$1/adb shell \"run-as $2 cat files/imqa_dump/$2/$3\"".getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        DumpDownloadTask task = project.getTasks().create("downloadDump", DumpDownloadTask.class);
        task.setGroup("IMQA");
        MyTask initTask = project.getTasks().create("imqaInit", MyTask.class);
        initTask.setGroup("IMQA");

    }
}
