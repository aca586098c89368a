package sample;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A part of a document, made of parts of its own.
 */
@Root
public class Section {
    /** The parts within. */
    @ElementList(inline = true, entry = "section", required = false)
    private List<Section> sections;
}
