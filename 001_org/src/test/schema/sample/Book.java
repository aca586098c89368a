package sample;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A book on the shelves.
 */
public class Book {
    /** The book's title. */
    @Attribute
    private String title;

    /** The year it came out, when known. */
    @Attribute(required = false)
    private int year;

    /** Who wrote it. */
    @Element
    private Person author;
}
