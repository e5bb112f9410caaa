package com.brireria.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Jars made at test time (plugins, help), in a new folder under target/.
 */
public final class TestJars
{
	private TestJars()
	{
	}

	/** A new empty folder under target/. */
	public static File newFolder(String prefix) throws IOException
	{
		Files.createDirectories(Paths.get("target"));
		return Files.createTempDirectory(Paths.get("target"), prefix).toFile().getAbsoluteFile();
	}

	/** Writes a jar with the manifest (or none) and the entries (name, bytes, name, bytes, ...). */
	public static File jar(File file, Manifest manifest, Object... entries) throws IOException
	{
		try (JarOutputStream out = manifest == null ? new JarOutputStream(new FileOutputStream(file)) : new JarOutputStream(new FileOutputStream(file), manifest))
		{
			for (int i = 0; i < entries.length; i += 2)
			{
				out.putNextEntry(new JarEntry((String) entries[i]));
				out.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : ((String) entries[i + 1]).getBytes("UTF-8"));
				out.closeEntry();
			}
		}
		return file;
	}
}
