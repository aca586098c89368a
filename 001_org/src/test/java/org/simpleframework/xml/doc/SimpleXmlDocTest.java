/*
 * Writes the whole site with SimpleXmlDoc into a temporary folder, from the test schema's javadoc
 * and two roots. It then checks the style sheets, the frame index, the about page, the file list,
 * each root's contents page and the element pages by searching their text.
 */
package org.simpleframework.xml.doc;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.simpleframework.xml.core.DocModelTest;

import sample.Book;
import sample.Library;

public class SimpleXmlDocTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheSite() throws Exception {
        File out = tmp.newFolder("xmldoc");
        // The doclet's output gets a folder of its own, apart from the site.
        new SimpleXmlDoc(DocModelTest.schemaDoc(tmp.newFolder("doclet")), out)
            .setTitle("Library schema").setVersion("1.2").setAboutClass(Library.class)
            .addRoot("library.xml", Library.class).addRoot("book.xml", Book.class)
            .run();

        assertTrue(new File(out, "toc.css").isFile() && new File(out, "table.css").isFile());
        assertTrue(read(out, "index.html").contains("src=\"about.html\" name=\"main\""));
        String about = read(out, "about.html");
        assertTrue(about.contains("Library schema") && about.contains("1.2") && about.contains("A library of books."));
        String files = read(out, "filelist.html");
        // Roots are listed in the order they were added.
        assertTrue(files.indexOf("href=\"library/contents.html\"") < files.indexOf("href=\"book/contents.html\""));

        String contents = read(out, "library/contents.html");
        // The ungrouped Root heading comes before the Places group.
        assertTrue(contents.indexOf("<h2>Root</h2>") < contents.indexOf("<h2>Places</h2>"));
        assertTrue(contents.contains("href='./library--staff--person.html' target='main'"));

        String library = read(out, "library/library.html");
        assertTrue(library.contains("<td>name</td><td>yes</td><td>The catalogue's name.</td>"));
        assertTrue(library.contains("<a href=\"library--book.html\">book</a></td><td>0..n</td><td>The books on the shelves.</td>"));
        // The shared address page links to author by that element's full page name.
        assertTrue(read(out, "library/address.html").contains("<a href=\"library--book--author.html\">author</a>"));
        // Under the book root, address reached through author gets a page of its own.
        assertTrue(new File(out, "book/book--author--address.html").isFile());
    }

    private static String read(File dir, String name) throws Exception {
        return Files.readString(new File(dir, name).toPath());
    }
}
