/*
 * Collects the inputs of an XML documentation build and passes them to SimpleXmlDoc.run, then
 * returns the directory it writes into. It unpacks or copies the "sources" inputs into one Java
 * source tree and reads the "classes" inputs. It reads the "about-class" property and the
 * "root-classes" property, a JSON map. It builds the doclet path from this class's own loader. All
 * output goes under the assembler's output directory, and any failure is rethrown as a
 * BuildPluginException.
 */
package dorriria.build.simplexml.doc;

import dorriria.api.IAssemblerArgument;
import dorriria.api.plugin.AbstractAssembler;
import dorriria.api.plugin.BuildPluginException;
import dorriria.api.plugin.IPropertyMap;
import dorriria.util.CollectionUtil;
import dorriria.util.FileUtil;
import dorriria.util.JSONUtil;
import dorriria.util.ZipUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.simpleframework.xml.doc.SimpleXmlDoc;

public class SimpleXmlDocAssembler extends AbstractAssembler
{
    @Override
    public Collection<File> assemble(IAssemblerArgument arg)
        throws BuildPluginException
    {
        // Every checked or runtime exception from the steps below is wrapped at the end, so
        // callers only see BuildPluginException.
        try {
            IPropertyMap props = arg.getPropertyMap();

            // output dirs
            File docletExportFile = new File(arg.getOutputDirectory(),
                                             "serialised_doclet");
            File outputDir = new File(arg.getOutputDirectory(),
                                      "xmldoc");
            // Both directories are created up front, so the doclet run can write into them whether
            // or not they already exist.
            outputDir.mkdirs();
            docletExportFile.mkdirs();

            // declare the input source path
            Collection<File> inputSourcePath = arg.getInputMap()
                .expectInput( "sources" ).getArtifacts();
                
            // unpack the input source path
            File inputSourceDir = new File(arg.getOutputDirectory(),
                                           "java");
            inputSourceDir.mkdirs();
            for (File s : inputSourcePath) {
                // A plain file input is treated as an archive and extracted. A directory input is
                // copied as it stands, so both forms end up merged in one source tree.
                if (s.isFile()) {
                    ZipUtil.unzipArchive(s, inputSourceDir);
                } else {
                    FileUtil.copy(s, inputSourceDir);
                }
            }
        
            // doclet classpath
            Collection<File> inputClassPath = arg.getInputMap()
                .expectInput( "classes" ).getArtifacts();

            // find the about class
            String aboutClass = props.expectString("about-class");

            // find root classes
            Map<String, String> rootClasses = JSONUtil.readMap(
                props.expectString("root-classes"));
            
            // The doclet path is the URL list of the loader that loaded this class. The cast
            // requires that loader to be a URLClassLoader, or a ClassCastException is raised and
            // wrapped below.
            URLClassLoader ucl = (URLClassLoader)getClass().getClassLoader();
            URL[] urls = ucl.getURLs();
            Collection<File> docletPath = new ArrayList<>(urls.length);
            for (URL url : urls) {
                // toURI turns each URL into a File path, so URLs that are not file URLs fail here.
                docletPath.add(new File(url.toURI()));
            }
            
            SimpleXmlDoc.run(CollectionUtil.singletonList(inputSourceDir),
                             inputClassPath, aboutClass, rootClasses, outputDir, 
                             docletExportFile,
                             docletPath);

            // Only the xmldoc directory is reported as the product; the serialised doclet and
            // unpacked sources directories are not.
            return CollectionUtil.singletonList(outputDir);   
        }
        catch (Exception e) {
            throw new BuildPluginException(e);
        }
    }
}
