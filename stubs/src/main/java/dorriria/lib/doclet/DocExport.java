// Stand-in for the build tool's doclet library: the javadoc of a source path, as ExportDocletRunner's
// doclet writes it.
package dorriria.lib.doclet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocExport implements Serializable {
    /** Keyed by binary class name. */
    public final Map<String, Class> classes = new HashMap<>();

    public static class Class implements Serializable {
        /** The main description. */
        public String commentText = "";
        /** Block tag text, keyed by tag, e.g. "@group". */
        final Map<String, String> tags = new HashMap<>();
        /** Own fields, then those of superclasses on the source path. */
        final List<Field> fields = new ArrayList<>();

        public String getTagText(String tag) {
            return tags.getOrDefault(tag, "");
        }

        public List<Field> getAllFields() {
            return fields;
        }
    }

    public static class Field implements Serializable {
        public final String name;
        public final String commentText;

        Field(String name, String commentText) {
            this.name = name;
            this.commentText = commentText;
        }
    }
}
