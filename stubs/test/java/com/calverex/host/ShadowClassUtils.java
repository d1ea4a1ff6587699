// The host's part of ARouter under Robolectric: ARouter finds its route tables by scanning the
// APK's dex files, and Robolectric has none. This shadow lists the classes of a package from the
// JVM class path (folders and jars, with the Class-Path of a manifest-only jar) instead.
package com.calverex.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Lists a package's class names from the JVM class path and ignores the context argument; unlike
 * ARouter's own ClassUtils, which keeps every class whose name starts with the package name, this
 * keeps only classes directly in the package and skips subpackages.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        String prefix = packageName.replace('.', '/') + "/";
        Set<String> classNames = new HashSet<>();
        for (File entry : classPath()) {
            if (entry.isDirectory()) {
                File[] files = new File(entry, prefix).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        classNames.add(packageName + "." + file.getName().replace(".class", ""));
                    }
                }
            } else if (entry.isFile()) {
                try (JarFile jar = new JarFile(entry)) {
                    for (JarEntry jarEntry : java.util.Collections.list(jar.entries())) {
                        String name = jarEntry.getName();
                        if (name.startsWith(prefix) && name.endsWith(".class") && name.indexOf('/', prefix.length()) < 0) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static List<File> classPath() throws IOException {
        List<File> entries = new ArrayList<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(path);
            entries.add(file);
            if (file.isFile()) {
                try (JarFile jar = new JarFile(file)) {
                    Manifest manifest = jar.getManifest();
                    String more = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
                    for (String url : more == null ? new String[0] : more.trim().split("\\s+")) {
                        entries.add(new File(URI.create(url)));
                    }
                }
            }
        }
        return entries;
    }
}
