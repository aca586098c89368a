/*
 * Builds a DocModel from the javadoc of the schema under src/test/schema and checks the element
 * tree it derives from the Simple XML annotations. The checks cover descriptions, attributes with
 * their required flag, child references with cardinality, shared elements, groups and page file
 * names. SimpleXmlDocTest reuses schemaDoc. refs and attributes flatten an element into one string
 * so that each check is a single assert.
 */
package org.simpleframework.xml.core;

import static org.junit.Assert.assertEquals;

import dorriria.lib.doclet.ExportDocletRunner;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.simpleframework.xml.Root;

import sample.Library;
import sample.Section;

public class DocModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** javadoc of the test schema, read from its source folder. */
    public static ExportDocletRunner schemaDoc(File outDir) throws Exception {
        // The Simple XML jar or folder, given as the doclet run's classpath for the annotation
        // types that the schema sources import.
        File simpleXml = new File(Root.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return new ExportDocletRunner()
            .setSourcepath(List.of(new File("src/test/schema")))
            .setClasspath(List.of(simpleXml))
            .setOutDir(outDir);
    }

    private static String refs(DocModel.Element e) {
        return e.getChildRefs().stream()
            .map(r -> r.getName() + " " + r.getCardinality() + " " + r.getDescription())
            .collect(Collectors.toList()).toString();
    }

    private static String attributes(DocModel.Element e) {
        return e.getAttributes().stream()
            .map(a -> a.getName() + " " + a.getRequired() + " " + a.getDescription())
            .collect(Collectors.toList()).toString();
    }

    @Test
    public void modelsElementsAttributesAndCardinalities() throws Exception {
        DocModel model = new DocModel(schemaDoc(tmp.getRoot()));
        DocModel.Element library = model.buildModel(Library.class);

        assertEquals("A library of books.", library.getDoc());
        // inherited from a superclass
        assertEquals("[name yes The catalogue's name.]", attributes(library));
        // The references follow Library's fields in order: @Element gives 1, required = false
        // gives 0..1, the wrapped @ElementList staff gives 1, and the inline list gives 0..n under
        // its entry name, book.
        assertEquals("[address 1 Where the library is., hours 0..1 Opening hours, when known., "
            + "staff 1 The people who work there., book 0..n The books on the shelves.]", refs(library));

        DocModel.Element staff = library.getChildRefs().get(2).to;
        // staff's entry, person, has no field of its own, and its description reads Child
        // elements.
        assertEquals("[person 0..n Child elements]", refs(staff));
        DocModel.Element book = library.getChildRefs().get(3).to;
        // year, declared with required = false, reads no; title reads yes.
        assertEquals("[title yes The book's title., year no The year it came out, when known.]", attributes(book));
        assertEquals("[author 1 Who wrote it.]", refs(book));
    }

    @Test
    public void sharedElementsKeepTheirGroup() throws Exception {
        DocModel model = new DocModel(schemaDoc(tmp.getRoot()));
        DocModel.Element library = model.buildModel(Library.class);
        DocModel.Element address = library.getChildRefs().get(0).to;

        // address has three parents: library, the staff's person and the book's author
        assertEquals(List.of(library, address), model.listShared());
        // Each parent prints as a path joined by ->. The greedy regex drops everything up to the
        // last ->, so library->staff->person becomes person.
        assertEquals("[library, person, author]", address.getParents().toString().replaceAll("[^\\[\\], ]*->", ""));
        // Places comes from the @group tag in Address's javadoc.
        assertEquals("Places", address.getGroup());
        assertEquals("Root", library.getGroup());
        // A page's file name joins the element path from the root with --.
        assertEquals("library--staff--person", library.getChildRefs().get(2).to.getChildRefs().get(0).to.getFileName());
        // a grouped child is listed under its group, not among the children
        assertEquals("[hours, staff, book]", library.getChildren().toString().replaceAll("library->", ""));
        assertEquals("[Places]", library.getChildGroups().toString());
    }

    @Test
    public void aRootThatHoldsItselfIsNotExclusive() throws Exception {
        // Section lists itself, so its first child reference leads back to the same element
        // object.
        DocModel.Element section = new DocModel(schemaDoc(tmp.getRoot())).buildModel(Section.class);
        assertEquals(section, section.getChildRefs().get(0).to);
        assertEquals("section 0", section.getFileName() + " " + section.depth());
    }
}
