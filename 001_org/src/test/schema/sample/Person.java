package sample;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Someone.
 */
public class Person {
    /** Full name. */
    @Attribute
    private String name;

    /** Where they live, when known. */
    @Element(required = false)
    private Address address;
}
