// Stand-in for the build tool's plug-in API: the base of a plug-in's assembler.
package dorriria.api.plugin;

import dorriria.api.IAssemblerArgument;

import java.io.File;
import java.util.Collection;

public abstract class AbstractAssembler {
    /** Builds the outputs and returns them. */
    public abstract Collection<File> assemble(IAssemblerArgument arg) throws BuildPluginException;
}
