package sample;

import org.simpleframework.xml.Attribute;

/**
 * Anything with a name.
 */
public class Catalogue {
    /** The catalogue's name. */
    @Attribute
    private String name;
}
