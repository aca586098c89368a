// Stand-in for the build tool's plug-in API: what an assembler is handed.
package dorriria.api;

import dorriria.api.plugin.IPropertyMap;

import java.io.File;

public interface IAssemblerArgument {
    IPropertyMap getPropertyMap();

    IInputMap getInputMap();

    File getOutputDirectory();
}
