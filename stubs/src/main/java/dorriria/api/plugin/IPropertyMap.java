// Stand-in for the build tool's plug-in API: an assembler's properties.
package dorriria.api.plugin;

public interface IPropertyMap {
    /** Fails with a BuildPluginException naming a property that was not given. */
    String expectString(String name) throws BuildPluginException;
}
