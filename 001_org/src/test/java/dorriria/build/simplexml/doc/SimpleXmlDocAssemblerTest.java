/*
 * Each test starts a separate java process with only the build tool and Gson on its classpath, and
 * hands the assembler, Simple XML, StringTemplate and ANTLR over as the plug-in classpath. build
 * keeps the process's merged output and exit code in fields that the test then checks. There is
 * one success case, with the sources split between a jar and a folder, and two failure cases.
 */
package dorriria.build.simplexml.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import antlr.CharScanner;
import com.google.gson.Gson;
import dorriria.BuildTool;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.antlr.stringtemplate.StringTemplate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.simpleframework.xml.Root;

import sample.Library;

/** Runs the assembler through the build tool, in a JVM of its own, as a build does. */
public class SimpleXmlDocAssemblerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int exit;
    private String output;

    private void build(File out, String... args) throws Exception {
        // After the main class come, in the order the build tool reads them: the plug-in
        // classpath, the assembler class, the output folder, and an input named classes that holds
        // the compiled schema; each test's own arguments follow.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
            "-cp", path(BuildTool.class, Gson.class), BuildTool.class.getName(),
            path(SimpleXmlDocAssembler.class, Root.class, StringTemplate.class, CharScanner.class),
            SimpleXmlDocAssembler.class.getName(), out.getPath(), "-Iclasses=" + path(Library.class, Root.class)));
        command.addAll(List.of(args));
        // Stderr is merged into stdout so that one read captures both, stack traces included.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        output = new String(p.getInputStream().readAllBytes());
        exit = p.waitFor();
    }

    /**
     * Joins each class's code-source location, a jar or a class folder, with the platform path
     * separator.
     */
    private static String path(Class<?>... classes) throws Exception {
        List<String> files = new ArrayList<>();
        for (Class<?> c : classes) {
            files.add(new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
        }
        return String.join(File.pathSeparator, files);
    }

    @Test
    public void documentsTheSchemaFromASourceJarAndFolder() throws Exception {
        // the superclass's source comes in a jar, the rest in a folder
        File jar = tmp.newFile("catalogue-sources.jar");
        // Its parent, src, is the source root that matches package sample.
        File dir = new File(tmp.newFolder("src"), "sample");
        dir.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            for (File f : new File("src/test/schema/sample").listFiles()) {
                // Only Catalogue, which is Library's superclass, goes in the jar, under sample/ so
                // that its package path is kept; the name text checked below comes from it.
                if (f.getName().equals("Catalogue.java")) {
                    zip.putNextEntry(new ZipEntry("sample/" + f.getName()));
                    Files.copy(f.toPath(), zip);
                } else {
                    Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
                }
            }
        }
        File out = tmp.newFolder("out");
        build(out, "-Isources=" + jar + File.pathSeparator + dir.getParent(), "-Pabout-class=sample.Library",
            "-Proot-classes={\"library.xml\":\"sample.Library\",\"book.xml\":\"sample.Book\"}");

        assertEquals(output, 0, exit);
        // The build tool prints each returned file, so the last line must be the xmldoc folder.
        assertTrue(output.trim().endsWith(new File(out, "xmldoc").getPath()));
        assertTrue(Files.readString(new File(out, "xmldoc/library/library.html").toPath()).contains("The catalogue's name."));
        assertTrue(new File(out, "xmldoc/book/book--author.html").isFile());
        assertTrue(new File(out, "serialised_doclet").list().length > 0);
    }

    @Test
    public void aMissingPropertyFails() throws Exception {
        // about-class is left out, so the property lookup throws and its exception shows in the
        // process output.
        build(tmp.newFolder("out"), "-Isources=src/test/schema", "-Proot-classes={}");
        assertNotEquals(0, exit);
        assertTrue(output, output.contains("BuildPluginException: Missing property: about-class"));
    }

    @Test
    public void anUnloadableRootClassWritesNoPage() throws Exception {
        File out = tmp.newFolder("out");
        build(out, "-Isources=src/test/schema", "-Pabout-class=sample.Library",
            "-Proot-classes={\"library.xml\":\"sample.Library\",\"missing.xml\":\"sample.Missing\"}");
        assertNotEquals(0, exit);
        assertTrue(output, output.contains("ClassNotFoundException: sample.Missing"));
        // xmldoc must exist yet stay empty: no page is written, not even for sample.Library, which
        // does load.
        try (Stream<?> files = Files.list(new File(out, "xmldoc").toPath())) {
            assertEquals("[]", files.collect(Collectors.toList()).toString());
        }
    }
}
