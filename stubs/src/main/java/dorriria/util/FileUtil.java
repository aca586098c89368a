// Stand-in for the build tool's utilities: files.
package dorriria.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public class FileUtil {
    /** Copies a file, or a folder's contents, into the folder dir. */
    public static void copy(File from, File dir) throws IOException {
        Path src = from.toPath();
        Path base = from.isDirectory() ? src : src.getParent();
        try (Stream<Path> paths = Files.walk(src)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = dir.toPath().resolve(base.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** "a.xml" gives "a"; a name with no dot stays as it is. */
    public static String removeSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
