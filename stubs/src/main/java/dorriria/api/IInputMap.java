// Stand-in for the build tool's plug-in API: an assembler's named inputs.
package dorriria.api;

import dorriria.api.plugin.BuildPluginException;

import java.io.File;
import java.util.Collection;

public interface IInputMap {
    /** Fails with a BuildPluginException naming an input that was not given. */
    IInput expectInput(String name) throws BuildPluginException;

    interface IInput {
        Collection<File> getArtifacts();
    }
}
