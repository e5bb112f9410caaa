/*
 * Build of the mail module stand-in (stubs/mail/module): compiles its sources against the console's
 * classes and JavaMail, compiles its label files (locale/<language>/FenberenMail.properties) into
 * Flex resource bundle SWFs, as the Flex compiler would, adds its settings view (an empty SWF movie)
 * and writes the module jar that the console loads from its modules folder (notification.modulesPath).
 * Test code only (compiled as a test source). By hand:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.brireria.stubs.mail.MailModuleBuilder -Dexec.args=target/modules
 */
package com.brireria.stubs.mail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public final class MailModuleBuilder
{
	/** The module's folder, relative to the project folder (Maven's working directory). */
	public static final String MODULE = "stubs/mail/module";
	public static final String JAR_NAME = "fenberen-mail-module.jar";
	public static final String BUNDLE = "FenberenMail";
	public static final String VIEW = "FenberenMailView.swf";

	private static final int TAG_END = 0, TAG_SHOW_FRAME = 1, TAG_FILE_ATTRIBUTES = 69, TAG_DO_ABC = 82;

	private MailModuleBuilder()
	{
	}

	public static void main(String[] args) throws Exception
	{
		System.out.println(build(new File(args.length > 0 ? args[0] : "target/modules"), new TreeMap<String, byte[]>()));
	}

	/**
	 * Writes the module jar into the folder (made when missing) and returns it; extra entries (name,
	 * bytes) are added to it or replace those of the build.
	 */
	public static File build(File folder, Map<String, byte[]> extraEntries) throws IOException
	{
		Path classes = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "mail-module");
		List<String> arguments = new ArrayList<String>(Arrays.asList("--release", "8", "-nowarn", "-proc:none", "-encoding", "UTF-8",
				"-cp", classPath(), "-d", classes.toString()));
		try (Stream<Path> sources = Files.walk(Paths.get(MODULE, "src")))
		{
			arguments.addAll(sources.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()));
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		if (javac.run(null, null, null, arguments.toArray(new String[0])) != 0)
			throw new IOException("The mail module does not compile");

		Map<String, byte[]> entries = new TreeMap<String, byte[]>();
		try (Stream<Path> files = Files.walk(classes))
		{
			for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList()))
				entries.put(classes.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
		}
		File[] languages = new File(MODULE, "locale").listFiles();
		for (File language : languages)
			entries.put("locale/" + language.getName() + "/" + BUNDLE + ".swf", bundleSwf(language.getName(), BUNDLE, labels(new File(language, BUNDLE + ".properties"))));
		entries.put(VIEW, swf());
		entries.putAll(extraEntries);

		folder.mkdirs();
		File jar = new File(folder, JAR_NAME);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
		{
			for (Map.Entry<String, byte[]> entry : entries.entrySet())
			{
				out.putNextEntry(new JarEntry(entry.getKey()));
				out.write(entry.getValue());
				out.closeEntry();
			}
		}
		return jar;
	}

	/** The labels of a properties file (UTF-8), in file order. */
	public static Map<String, String> labels(File file) throws IOException
	{
		final Map<String, String> labels = new LinkedHashMap<String, String>();
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8))
		{
			new Properties()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public synchronized Object put(Object key, Object value)
				{
					return labels.put((String) key, (String) value);
				}
			}.load(in);
		}
		return labels;
	}

	/**
	 * The class path of the running JVM: Surefire's test class path, the URLs of the class loaders
	 * (exec:java) and java.class.path.
	 */
	private static String classPath()
	{
		StringBuilder path = new StringBuilder(System.getProperty("surefire.test.class.path", ""));
		for (ClassLoader loader = Thread.currentThread().getContextClassLoader(); loader != null; loader = loader.getParent())
			if (loader instanceof URLClassLoader)
				for (URL url : ((URLClassLoader) loader).getURLs())
					path.append(File.pathSeparator).append(url.getPath());
		return path.append(File.pathSeparator).append(System.getProperty("java.class.path")).toString();
	}

	/**
	 * A compressed SWF 10 movie of one frame (ActionScript 3) with the given tags.
	 */
	public static byte[] swf(byte[]... tags) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Frame size: an empty rectangle (0 bits a field); 24 frames a second; 1 frame.
		body.write(new byte[] { 0, 0, 24, 1, 0 });
		body.write(tag(TAG_FILE_ATTRIBUTES, new byte[] { 0x08, 0, 0, 0 }));
		for (byte[] tag : tags)
			body.write(tag);
		body.write(tag(TAG_SHOW_FRAME, new byte[0]));
		body.write(tag(TAG_END, new byte[0]));

		ByteArrayOutputStream swf = new ByteArrayOutputStream();
		swf.write(new byte[] { 'C', 'W', 'S', 10 });
		int length = 8 + body.size();
		swf.write(new byte[] { (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24) });
		try (DeflaterOutputStream zip = new DeflaterOutputStream(swf, new Deflater()))
		{
			body.writeTo(zip);
		}
		return swf.toByteArray();
	}

	/** A tag in its long form when its data is 63 bytes or more. */
	private static byte[] tag(int type, byte[] data) throws IOException
	{
		ByteArrayOutputStream tag = new ByteArrayOutputStream();
		int length = data.length < 0x3F ? data.length : 0x3F;
		tag.write(new byte[] { (byte) ((type << 6) | length), (byte) (type >> 2) });
		if (length == 0x3F)
			tag.write(new byte[] { (byte) data.length, (byte) (data.length >> 8), (byte) (data.length >> 16), (byte) (data.length >> 24) });
		tag.write(data);
		return tag.toByteArray();
	}

	/**
	 * The resource bundle SWF of one language: the class <locale>$<bundle>_properties, a subclass of
	 * mx.resources.ResourceBundle whose getContent() returns the labels as an object literal.
	 */
	public static byte[] bundleSwf(String locale, String bundle, Map<String, String> content) throws IOException
	{
		Abc abc = new Abc();
		int className = abc.string(locale + "$" + bundle + "_properties");
		int[] namespaces = { 0x16, abc.string(""), 0x16, abc.string("mx.resources"), 0x18, abc.string("mx.resources:ResourceBundle") };
		int[] multinames = { 1, className, 2, abc.string("ResourceBundle"), 3, abc.string("getContent"), 1, abc.string("Object") };

		// Method bodies, in the order of their methods: constructor, class and script initializers,
		// getContent. The first three take one-byte operands (indices of the first strings).
		Abc iinit = abc.code(0xD0, 0x30, 0xD0, 0x2C, abc.string(locale), 0x2C, abc.string(bundle), 0x49, 2, 0x47);
		Abc cinit = abc.code(0xD0, 0x30, 0x47);
		Abc script = abc.code(0xD0, 0x30, 0x65, 0, 0x60, 2, 0x30, 0x60, 2, 0x58, 0, 0x1D, 0x68, 1, 0x47);
		Abc getContent = abc.code(0xD0, 0x30);
		for (Map.Entry<String, String> label : content.entrySet())
			getContent.bytes(0x2C).u30(abc.string(label.getKey())).bytes(0x2C).u30(abc.string(label.getValue()));
		getContent.bytes(0x55).u30(content.size()).bytes(0x48);

		Abc out = new Abc();
		out.bytes(16, 0, 46, 0).u30(0).u30(0).u30(0).u30(abc.strings.size() + 1);
		for (String string : abc.strings)
		{
			byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
			out.u30(utf8.length).bytes(utf8);
		}
		out.u30(namespaces.length / 2 + 1);
		for (int i = 0; i < namespaces.length; i += 2)
			out.bytes(namespaces[i]).u30(namespaces[i + 1]);
		out.u30(0).u30(multinames.length / 2 + 1);
		for (int i = 0; i < multinames.length; i += 2)
			out.bytes(0x07).u30(multinames[i]).u30(multinames[i + 1]);
		// Methods (no parameters; getContent returns Object), no metadata.
		out.u30(4).u30(0).u30(0).u30(0).bytes(0).u30(0).u30(0).u30(0).bytes(0).u30(0).u30(0).u30(0).bytes(0).u30(0).u30(4).u30(0).bytes(0);
		out.u30(0);
		// The class: sealed, protected namespace 3, constructor method 0, getContent (method 3) overrides.
		out.u30(1).u30(1).u30(2).bytes(0x09).u30(3).u30(0).u30(0).u30(1).u30(3).bytes(0x21).u30(0).u30(3);
		out.u30(1).u30(0);
		// The script (method 2) defines the class in slot 1.
		out.u30(1).u30(2).u30(1).u30(1).bytes(4).u30(1).u30(0);
		Abc[] bodies = { iinit, cinit, script, getContent };
		out.u30(bodies.length);
		for (int i = 0; i < bodies.length; i++)
			out.u30(i).u30(2 * content.size() + 3).u30(1).u30(0).u30(2).u30(bodies[i].size()).bytes(bodies[i].toByteArray()).u30(0).u30(0);

		Abc doAbc = new Abc().bytes(1, 0, 0, 0, 0).bytes(out.toByteArray());
		return swf(tag(TAG_DO_ABC, doAbc.toByteArray()));
	}

	/** ABC bytes and, for the file being built, its string pool. */
	private static final class Abc extends ByteArrayOutputStream
	{
		final List<String> strings = new ArrayList<String>();

		/** Index of a string in the pool (from 1), added when missing. */
		int string(String string)
		{
			if (!strings.contains(string))
				strings.add(string);
			return strings.indexOf(string) + 1;
		}

		/** Code bytes (opcodes and one-byte operands). */
		Abc code(int... values)
		{
			return new Abc().bytes(values);
		}

		Abc u30(int value)
		{
			do
			{
				int b = value & 0x7F;
				value >>>= 7;
				write(value != 0 ? b | 0x80 : b);
			}
			while (value != 0);
			return this;
		}

		Abc bytes(int... values)
		{
			for (int value : values)
				write(value);
			return this;
		}

		Abc bytes(byte[] values)
		{
			write(values, 0, values.length);
			return this;
		}
	}
}
