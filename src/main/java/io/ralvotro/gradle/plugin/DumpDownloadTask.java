/*
 * Pulls dump files from a connected Android device into build/imqa/dump using the adb helper
 * scripts that the plugin writes at configuration time. The task picks an application id from the
 * app variants and runs dumpList.sh to list the dump names. It then runs getDump.sh once per name
 * and saves each output under that name. The raw listing goes to build/imqa/log/dumpList, or the
 * error output goes there when the listing has no result. Both scripts take the platform-tools
 * directory and the application id as their first two arguments.
 */
package io.ralvotro.gradle.plugin;

import com.android.build.gradle.AppExtension;

import io.ralvotro.gradle.plugin.util.Logger;
import io.ralvotro.gradle.plugin.util.ShellResult;
import io.ralvotro.gradle.plugin.util.ShellRunner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.gradle.api.DefaultTask;
import org.gradle.api.plugins.ExtensionContainer;
import org.gradle.api.tasks.TaskAction;

public class DumpDownloadTask extends DefaultTask {
    @TaskAction
    public void downloadDump() throws InterruptedException, IOException {

        System.out.println("IMQA download Dump start");
        ExtensionContainer extensionContainer = getProject().getExtensions();
        AppExtension appExtension = extensionContainer.getByType(AppExtension.class);

        // A lambda can only capture effectively final locals, so this holder carries the first
        // non-null application id out of the loop. Variants after the first hit are skipped. If no
        // variant has an id, the text null ends up in both shell commands.
        AtomicReference<String> applicationId = new AtomicReference<>();
        appExtension.getApplicationVariants().stream().forEach(item-> {
            if (applicationId.get() == null) {
                System.out.println(item.getName());
                System.out.println(item.getApplicationId());

                if (item.getApplicationId() != null && applicationId.get() == null) {
                    applicationId.set(item.getApplicationId());
                }
            }
        });
        ShellResult dumpListShell = ShellRunner.newInstance().execute("sh " + getProject().getBuildDir() + "/imqa/bin/dumpList.sh " + appExtension.getSdkDirectory() + "/platform-tools/ "+ applicationId.get());
        if(dumpListShell.hasResult()) {
            // The listing has one name per line, and String.split drops the trailing empty string
            // left by the final newline.
            List<String> fileList = Arrays.asList(dumpListShell.getResult().split("\n"));

            System.out.println();
            System.out.println("----------------------------------");
            System.out.println("dump list("+fileList.size()+") :");
            fileList.forEach(name->{
                System.out.println("      "+name);
            });
            System.out.println("----------------------------------");
            System.out.println();

            Logger successLogger = Logger.getLogger(getProject().getBuildDir() + "/imqa/log/", "dumpList");
            successLogger.write(dumpListShell.getResult());
            successLogger.close();

            int created = 0;
            for (String fileName: fileList) {

                ShellResult dumpResult = ShellRunner.newInstance().execute("sh " + getProject().getBuildDir() + "/imqa/bin/getDump.sh " + appExtension.getSdkDirectory() + "/platform-tools/ "+ applicationId.get() + " " +fileName);
                if(dumpResult.hasResult()) {
                    System.out.println("FileName - " + fileName);
                    System.out.println("response - ");
                    System.out.println(dumpResult.getResult());
                    // Names that are blank, or that would resolve outside the dump folder such as
                    // ../x, are printed but not saved.
                    if (fileName != null && fileName.trim().length() > 0
                            && isInsideFolder(getProject().getBuildDir() + "/imqa/dump/", fileName)) {
                        Logger dumpLogger = Logger.getLogger(getProject().getBuildDir() + "/imqa/dump/", fileName);
                        dumpLogger.write(dumpResult.getResult());
                        dumpLogger.close();
                        System.out.println("created Dump - "+getProject().getBuildDir() + "/imqa/dump/"+fileName);
                        System.out.println();
                        created++;
                    }
                }
            }
            // The count covers only the dumps written, not names skipped or without output.
            System.out.println(created + " Dump Created. " +getProject().getBuildDir() + "/imqa/dump/");
        } else {
            Logger errorLogger = Logger.getLogger(getProject().getBuildDir() + "/imqa/log/", "dumpList");
            errorLogger.write(dumpListShell.getError());
            errorLogger.close();
        }

        System.out.println("IMQA download Dump finish");
    }

    /**
     * Both paths are made canonical, so .. segments and symbolic links are followed before the
     * check. With base build/imqa/dump, the name a.txt gives true, ../x gives false, and . gives
     * false because it resolves to the folder itself.
     */
    private static boolean isInsideFolder(String folder, String name) throws IOException {
        File base = new File(folder).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return target.toPath().startsWith(base.toPath()) && !target.equals(base);
    }
}
