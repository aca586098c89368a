package sample;

import org.simpleframework.xml.Attribute;

/**
 * A street address.
 *
 * @group Places
 */
public class Address {
    /** Street and number. */
    @Attribute
    private String street;
}
