// Stand-in for the build tool's plug-in API: a plug-in's failure.
package dorriria.api.plugin;

public class BuildPluginException extends Exception {
    public BuildPluginException(String message) {
        super(message);
    }

    public BuildPluginException(Throwable cause) {
        super(cause);
    }
}
