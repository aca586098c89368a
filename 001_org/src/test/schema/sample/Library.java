package sample;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A library of books.
 */
@Root
public class Library extends Catalogue {
    /** Where the library is. */
    @Element
    private Address address;

    /** Opening hours, when known. */
    @Element(required = false)
    private String hours;

    /** The people who work there. */
    @ElementList
    private List<Person> staff;

    /** The books on the shelves. */
    @ElementList(inline = true, entry = "book")
    private List<Book> books;
}
