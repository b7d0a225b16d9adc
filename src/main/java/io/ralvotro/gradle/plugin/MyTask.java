/*
 * Task registered as imqaInit that prints a start message, looks up the Android application
 * extension and walks its application variants.
 */
package io.ralvotro.gradle.plugin;

import com.android.build.gradle.AppExtension;
import com.android.build.gradle.api.BaseVariant;
import com.android.build.gradle.tasks.GenerateBuildConfig;

import org.gradle.api.DefaultTask;
import org.gradle.api.plugins.ExtensionContainer;
import org.gradle.api.tasks.TaskAction;

public class MyTask extends DefaultTask {
    @TaskAction
    public void imqaInit() {

        System.out.println("imqaInit called.....");

        ExtensionContainer extensionContainer = getProject().getExtensions();

        // getByType throws when the project has no Android application extension, so the task only
        // runs in app modules.
        AppExtension appExtension = extensionContainer.getByType(AppExtension.class);

        String packageName = null;
        for (BaseVariant item : appExtension.getApplicationVariants()) {

            if (packageName != null) {
                GenerateBuildConfig config = item.getGenerateBuildConfigProvider().get();
                packageName = config.getAppPackageName().get();
            }

        }
    }
}
