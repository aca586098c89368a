// Stand-in for the build tool: runs one plug-in's assembler as a build does, and prints the outputs
// it returns.
package dorriria;

import dorriria.api.IAssemblerArgument;
import dorriria.api.IInputMap;
import dorriria.api.plugin.AbstractAssembler;
import dorriria.api.plugin.BuildPluginException;
import dorriria.api.plugin.IPropertyMap;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Arguments: plug-in classpath, assembler class, output folder, then -Pname=value for each property
 * and -Iname=path:path for each input.
 */
public class BuildTool {
    public static void main(String[] args) throws Exception {
        Map<String, String> properties = new HashMap<>();
        Map<String, Collection<File>> inputs = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] kv = args[i].substring(2).split("=", 2);
            if (args[i].startsWith("-P")) {
                properties.put(kv[0], kv[1]);
            } else {
                inputs.put(kv[0], files(kv[1]));
            }
        }
        List<URL> urls = new ArrayList<>();
        for (File f : files(args[0])) {
            urls.add(f.toURI().toURL());
        }
        // the plug-in's own loader, over one that holds only the build tool
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), BuildTool.class.getClassLoader());
        AbstractAssembler assembler = (AbstractAssembler) loader.loadClass(args[1]).getConstructor().newInstance();
        File outputDir = new File(args[2]);
        IAssemblerArgument arg = new IAssemblerArgument() {
            public IPropertyMap getPropertyMap() {
                return name -> expect(properties, name, "property");
            }

            public IInputMap getInputMap() {
                return name -> {
                    Collection<File> artifacts = expect(inputs, name, "input");
                    return () -> artifacts;
                };
            }

            public File getOutputDirectory() {
                return outputDir;
            }
        };
        for (File f : assembler.assemble(arg)) {
            System.out.println(f);
        }
    }

    private static List<File> files(String path) {
        List<File> files = new ArrayList<>();
        for (String p : path.split(File.pathSeparator)) {
            files.add(new File(p));
        }
        return files;
    }

    private static <T> T expect(Map<String, T> map, String name, String kind) throws BuildPluginException {
        T value = map.get(name);
        if (value == null) {
            throw new BuildPluginException("Missing " + kind + ": " + name);
        }
        return value;
    }
}
