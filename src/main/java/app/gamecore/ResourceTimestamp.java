/*
 * Returns a class-path resource's last-modified time in whole seconds, truncated to int; a missing
 * resource throws NullPointerException, and a path the file system cannot find gives 0.
 */
package app.gamecore;

import java.io.File;
import java.net.URL;
import java.util.Objects;

/**
 * 获取资源的时间
 */
public abstract class ResourceTimestamp {
    public static  int getResourceTimestamp(String resourceName){
        ClassLoader classLoader = ResourceTimestamp.class.getClassLoader();
        URL resourceUrl = classLoader.getResource(resourceName);
        String resourcePath = Objects.requireNonNull(resourceUrl).getPath();
        File licenseFile = new File(resourcePath);
        long modTime = licenseFile.lastModified();
        int ts = (int) (modTime / 1000L);
        return  ts;
    }
}
