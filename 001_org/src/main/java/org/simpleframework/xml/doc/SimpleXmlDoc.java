/*
 * Generates an HTML documentation site for XML schemas from Java classes and their doc comments.
 * The static run builds a class loader from the input class path, resolves the about class and
 * each root class through it, sets up an ExportDocletRunner, then calls the instance run. The
 * instance run copies two stylesheets, writes the about, index and file-list pages, and for each
 * root builds a DocModel and writes a contents tree plus one page per element into that root's own
 * directory. Setters return this so that configuration can be chained before run, and every page
 * is rendered from a StringTemplate group loaded from resources beside this class.
 */
package org.simpleframework.xml.doc;

import dorriria.build.simplexml.doc.SimpleXmlDocAssembler;
import dorriria.lib.doclet.ExportDocletRunner;
import dorriria.util.CollectionUtil;
import dorriria.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.DefaultTemplateLexer;
import org.simpleframework.xml.core.DocModel;

public class SimpleXmlDoc
{

	public static void run( 
			Collection<File> inputSourcePath,
			Collection<File> inputClassPath, 
			String aboutClass,
			Map<String,String> rootClasses,
			File outputDir,
			File docletExportFile,
			Collection<File> docletPath
			) throws Exception
	{
		// Class names are resolved through this loader rather than the caller's, so they are
		// looked up on the input class path first.
		ClassLoader inputClassLoader = getClassLoader( inputClassPath );
		ExportDocletRunner export = new ExportDocletRunner()
		.setSourcepath( inputSourcePath )
		.setClasspath( inputClassPath )
		.setOutDir( docletExportFile );
		// The doclet path is optional and is only set when one is supplied.
		if ( docletPath!=null )
			export.setDocletpath( docletPath );
		SimpleXmlDoc xmlDoc = new SimpleXmlDoc( export, outputDir )
		.setAboutClass( inputClassLoader.loadClass( aboutClass ) );
		// Each key becomes the output file name and each value is the class name to load. Pages
		// are produced in the map's iteration order.
		for ( String k: rootClasses.keySet() )
		{
			xmlDoc.addRoot( k, inputClassLoader.loadClass( rootClasses.get( k ) ) );
		}
		xmlDoc.run();
	}

	/**
	 * The parent loader is the one that loaded SimpleXmlDocAssembler, so skipped jars are resolved
	 * there. For example, [simple-xml-x.jar, app.jar] yields a loader over app.jar alone.
	 */
	public static ClassLoader getClassLoader( Collection<File> files ) throws Exception
	{
		Collection<URL> urls = new ArrayList<URL>( files.size() );
		for ( File f: files )
		{
			// simple-xml classes are taken from the parent loader instead
			if ( f.getName().startsWith( "simple-xml" ) )
				continue;
			urls.add( f.toURI().toURL() );
		}
		return new URLClassLoader( urls.toArray( new URL[ urls.size() ] ), SimpleXmlDocAssembler.class.getClassLoader() );
	}

	private final List<DocModel.File> roots = new ArrayList<DocModel.File>();
	private final ExportDocletRunner docletRunner;
	private final File outDir;
	/**
	 * The about class must be set before run, because generateAbout asks the doclet for its class
	 * doc. The title and version may stay null and are passed to the template as they are.
	 */
	private Class aboutClass;
	private String title;
	private String version;

	public SimpleXmlDoc( ExportDocletRunner docletRunner, File outDir )
	{
		this.docletRunner = docletRunner;
		this.outDir = outDir;
	}

	public SimpleXmlDoc setTitle( String title )
	{
		this.title = title;
		return this;
	}

	public SimpleXmlDoc setVersion( String version )
	{
		this.version = version;
		return this;
	}

	public SimpleXmlDoc setAboutClass( Class aboutClass )
	{
		this.aboutClass = aboutClass;
		return this;
	}

	public SimpleXmlDoc addRoot( String filename, Class rootClass )
	{
		roots.add( new DocModel.File( filename, rootClass ) );
		return this;
	}

	/**
	 * The file list is built from roots, so addRoot calls must come before run.
	 */
	public void run() throws Exception
	{
		copy( "toc.css" );
		copy( "table.css" );
		generateAbout();
		generateIndex();
		generateFileList();
		for ( DocModel.File f: roots )
		{
			generate( f );
		}
	}

	private void generateAbout() throws Exception
	{
		StringTemplate t = getTemplate( "about.stg", "about" );
		t.setAttribute( "title", title );
		t.setAttribute( "version", version );
		t.setAttribute( "body", docletRunner.expectClassDoc( aboutClass ).commentText );
		File about_html = new File( outDir, "about.html" );
		IOUtil.stringToFile( t + "", about_html );
	}

	private void generateIndex() throws Exception
	{
		StringTemplate t = getTemplate( "index.stg", "index" );
		t.setAttribute( "title", "Xml Doc" );
		File index_html = new File( outDir, "index.html" );
		IOUtil.stringToFile( t + "", index_html );
	}

	private void generateFileList() throws Exception
	{
		StringTemplate t = getTemplate( "filelist.stg", "filelist" );
		t.setAttribute( "files", roots );
		File filelist_html = new File( outDir, "filelist.html" );
		IOUtil.stringToFile( t + "", filelist_html );
	}

	private void generate( DocModel.File fileModel ) throws Exception
	{
		String fileName = fileModel.name;
		Class rootClass = fileModel.rootClass;

		System.err.println( "--- Documenting Schema : " + fileName + " ---" );

		final File dir = new File( outDir, fileModel.getDirName() );
		dir.mkdirs();

		DocModel model = new DocModel( docletRunner );
		DocModel.Element el = model.buildModel( rootClass );
		el.getName();

		// Shared elements are grouped in two passes that keep first-seen group order. For example,
		// shared [A(g1), B(g2), C(g1)] gives g1→[A,C] and g2→[B].
		Map<String,List<DocModel.Element>> contentsModel = new LinkedHashMap<String,List<DocModel.Element>>();
		{
			List<DocModel.Element> shared = model.listShared();
			Set<String> groups = new LinkedHashSet<String>();
			for ( DocModel.Element e: shared )
			{
				groups.add( e.getGroup() );
			}

			for ( String g: groups )
			{
				contentsModel.put( g, new ArrayList<DocModel.Element>() );
			}
			for ( DocModel.Element e: shared )
			{
				contentsModel.get( e.getGroup() ).add( e );
			}
		}

		{
			String body = writeContents( contentsModel );

			StringTemplate t = getTemplate( "contents.stg", "contents" );
			t.setAttribute( "filename", fileName );
			t.setAttribute( "body", body );
			File contents_html = new File( dir, "contents.html" );
			IOUtil.stringToFile( t + "", contents_html );
		}
		{
			// Each element page is named with the same getFileName value that writeElement uses in
			// its contents links, so those links resolve to these files.
			for ( DocModel.Element e: model.elements.values() )
			{
				StringTemplate t = getTemplate( "page.stg", "page" );
				t.setAttribute( "element", e );
				File fout = new File( dir, e.getFileName() + ".html" );
				IOUtil.stringToFile( t + "", fout );
			}
		}
	}

	/**
	 * Group labels are emitted as plain italic items before the element items. Each nesting level
	 * adds two spaces of indentation.
	 */
	private void writeChildren( StringBuilder sb, String indent, List<DocModel.Element> es, Collection<String> groups, boolean top )
	{
		sb.append( indent + "<ul>\n" );
		for ( String g: groups )
		{
			sb.append( indent + "<li>\n" );
			sb.append( indent + "  <i>" + g + "</i>\n" );
			sb.append( indent + "</li>\n" );
		}

		for ( DocModel.Element e: es )
		{
			writeElement( sb, indent + "  ", e, top );
		}

		sb.append( indent + "</ul>\n" );
	}

	private void writeElement( StringBuilder sb, String indent, DocModel.Element el, boolean top )
	{
		// Only the first level is written with top true, because the recursive writeChildren call
		// passes false. Deeper elements that are not exclusive get a "..." suffix, and top also
		// selects which children getChildren returns.
		boolean isTruncated = !top && !el.isExclusive();
		String text = "<span class='toctext'>" + el.getName() + ( isTruncated ? "..." : "" ) + "</span>";
		text = "<a href='./" + el.getFileName() + ".html' target='main'>" + text + "</a>";

		sb.append( indent + "<li>\n" );
		sb.append( indent + "  " + text + "\n" );
		writeChildren( sb, indent + "  ", el.getChildren( top ), el.getChildGroups(), false );
		sb.append( indent + "</li>\n" );
	}

	/**
	 * Writes one h2 heading per group followed by that group's tree. The empty group list means no
	 * italic group labels appear at the top level.
	 */
	public String writeContents( Map<String, List<DocModel.Element>> groups )
	{
		StringBuilder sb = new StringBuilder( 1024 );
		for ( String group: groups.keySet() )
		{
			List<DocModel.Element> vals = groups.get( group );
			sb.append( "<div class='toctitle'><h2>" + group + "</h2></div>\n" );
			writeChildren( sb, "", vals, CollectionUtil.EMPTY_LIST, true );
		}
		return sb.toString();
	}

	/**
	 * Prints a loader's hash, text and type to stderr, to show which loader supplied a class.
	 */
	public static void printcl( ClassLoader cl )
	{
		System.err.println( cl.hashCode() + " " + cl + " " + cl.getClass() );
	}

	public static void printcl( Class c )
	{
		printcl( c.getClassLoader() );
	}
	/**
	 * The resource is looked up relative to this class's package. The stream is closed by
	 * try-with-resources once the group has been parsed.
	 */
	private static StringTemplateGroup getTemplateGroup( String name ) throws Exception
	{
		URL url = SimpleXmlDoc.class.getResource( name );
		try ( InputStream is = url.openStream() )
		{
			return new StringTemplateGroup( new InputStreamReader( is ), DefaultTemplateLexer.class );
		}
	}

	/**
	 * The group file is reread and reparsed on every call, so each page gets a fresh template with
	 * no attributes left over from an earlier page.
	 */
	private static StringTemplate getTemplate( String file, String name ) throws Exception
	{
		return getTemplateGroup( file ).getInstanceOf( name );
	}
	/**
	 * Parent directories are created first, so nested output paths work.
	 */
	public OutputStream getOutputStream( String path ) throws IOException
	{
		File f = new File( outDir, path );
		f.getParentFile().mkdirs();
		return new FileOutputStream( f );
	}
	/**
	 * A missing resource is reported as an IOException that names it, instead of a null being
	 * returned.
	 */
	public InputStream source( String resource ) throws IOException
	{
		URL resourceURL = SimpleXmlDoc.class.getResource( resource );
		if ( resourceURL == null )
			throw new IOException( "No such file: " + resource );
		return resourceURL.openStream();
	}

	public void copy( String fileName ) throws IOException
	{
		System.err.println( "Copying : " + fileName );
		copy( fileName , fileName );
	}
	/**
	 * The single-argument copy passes the same relative name for both the resource and the output
	 * file.
	 */
	public void copy( String from, String to ) throws IOException
	{
		InputStream in = source( from );
		OutputStream out = getOutputStream( to );
		IOUtil.pipe( in, out );
	}
}
