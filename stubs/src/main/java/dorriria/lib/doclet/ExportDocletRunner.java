// Stand-in for the build tool's doclet library: runs the JDK's javadoc tool with an export doclet,
// once, and reads its export back.
package dorriria.lib.doclet;

import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.util.DocTrees;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.spi.ToolProvider;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.util.ElementFilter;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

public class ExportDocletRunner {
    static final String EXPORT_FILE = "export.ser";

    private Collection<File> sourcepath = List.of();
    private Collection<File> classpath = List.of();
    private Collection<File> docletpath;
    private File outDir;
    private DocExport export;

    public ExportDocletRunner setSourcepath(Collection<File> sourcepath) {
        this.sourcepath = sourcepath;
        return this;
    }

    public ExportDocletRunner setClasspath(Collection<File> classpath) {
        this.classpath = classpath;
        return this;
    }

    public ExportDocletRunner setDocletpath(Collection<File> docletpath) {
        this.docletpath = docletpath;
        return this;
    }

    public ExportDocletRunner setOutDir(File outDir) {
        this.outDir = outDir;
        return this;
    }

    /** The javadoc of class c; empty where c has no source on the source path. */
    public DocExport.Class expectClassDoc(Class<?> c) throws Exception {
        if (export == null) {
            export = run();
        }
        DocExport.Class doc = export.classes.get(c.getName());
        return doc != null ? doc : new DocExport.Class();
    }

    private DocExport run() throws Exception {
        List<String> args = new ArrayList<>(List.of("-quiet", "-doclet", ExportDoclet.class.getName(),
            "-d", outDir.getPath(), "-sourcepath", path(sourcepath), "-classpath", path(classpath)));
        if (docletpath != null) {
            args.addAll(List.of("-docletpath", path(docletpath)));
        }
        for (File dir : sourcepath) {
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                files.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
            }
        }
        int rc = ToolProvider.findFirst("javadoc").orElseThrow()
            .run(System.out, System.err, args.toArray(new String[0]));
        if (rc != 0) {
            throw new IOException("javadoc failed with " + rc);
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(outDir, EXPORT_FILE)))) {
            return (DocExport) in.readObject();
        }
    }

    private static String path(Collection<File> files) {
        return files.stream().map(File::getPath).collect(Collectors.joining(File.pathSeparator));
    }

    /** Writes a DocExport of the included classes into the folder given as -d. */
    public static class ExportDoclet implements Doclet {
        private File outDir;

        @Override
        public void init(Locale locale, Reporter reporter) {
        }

        @Override
        public String getName() {
            return "export";
        }

        @Override
        public SourceVersion getSupportedSourceVersion() {
            return SourceVersion.latest();
        }

        @Override
        public Set<? extends Option> getSupportedOptions() {
            return Set.of(new Option() {
                public int getArgumentCount() {
                    return 1;
                }

                public String getDescription() {
                    return "the folder to write the export into";
                }

                public Kind getKind() {
                    return Kind.STANDARD;
                }

                public List<String> getNames() {
                    return List.of("-d");
                }

                public String getParameters() {
                    return "<folder>";
                }

                public boolean process(String option, List<String> arguments) {
                    outDir = new File(arguments.get(0));
                    return true;
                }
            });
        }

        @Override
        public boolean run(DocletEnvironment env) {
            DocTrees trees = env.getDocTrees();
            DocExport export = new DocExport();
            for (TypeElement type : ElementFilter.typesIn(env.getIncludedElements())) {
                DocExport.Class doc = new DocExport.Class();
                DocCommentTree comment = trees.getDocCommentTree(type);
                if (comment != null) {
                    doc.commentText = text(comment);
                    for (DocTree tag : comment.getBlockTags()) {
                        String s = tag.toString().trim();
                        int space = s.indexOf(' ');
                        doc.tags.put(space < 0 ? s : s.substring(0, space), space < 0 ? "" : s.substring(space + 1).trim());
                    }
                }
                for (TypeElement t = type; t != null && trees.getPath(t) != null; t = superclass(t)) {
                    for (VariableElement f : ElementFilter.fieldsIn(t.getEnclosedElements())) {
                        doc.fields.add(new DocExport.Field(f.getSimpleName().toString(), text(trees.getDocCommentTree(f))));
                    }
                }
                export.classes.put(env.getElementUtils().getBinaryName(type).toString(), doc);
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(outDir, EXPORT_FILE)))) {
                out.writeObject(export);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return true;
        }

        private static String text(DocCommentTree comment) {
            return comment == null ? "" : comment.getFullBody().stream().map(Object::toString).collect(Collectors.joining());
        }

        private static TypeElement superclass(TypeElement t) {
            return t.getSuperclass().getKind() == TypeKind.DECLARED
                ? (TypeElement) ((DeclaredType) t.getSuperclass()).asElement() : null;
        }
    }
}
