/*
 * Checks a class loader for the SQL Server JDBC driver, built over a parent URLClassLoader that
 * sees the program's classes. It defines SQLServerDataSource itself, leaves MsSqlDataSourceFactory
 * to its parent, and maps only the library name sqljdbc_auth to the path given to its constructor.
 */
package com._1c.dmf.v8.cli.jdbc.mssql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class MsSqlJdbcDriverClassLoaderTest {

    @Test
    public void definesDriverClassesItselfAndFindsAuthLibrary() throws Exception {
        // The jar or directory holding the program's compiled classes.
        URL classes = MsSqlDataSourceFactory.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader parent = new URLClassLoader(new URL[] {classes});
             MsSqlJdbcDriverClassLoader loader = new MsSqlJdbcDriverClassLoader(parent, "/opt/auth/libsqljdbc_auth.so")) {
            // The same loader object means the class was defined here rather than delegated to the
            // parent.
            assertSame(loader, loader.loadClass("com.microsoft.sqlserver.jdbc.SQLServerDataSource").getClassLoader());
            assertNotSame(loader, loader.loadClass(MsSqlDataSourceFactory.class.getName()).getClassLoader());
            assertEquals("/opt/auth/libsqljdbc_auth.so", loader.findLibrary("sqljdbc_auth"));
            // A null result makes the JVM fall back to its usual library search for that name.
            assertNull(loader.findLibrary("other"));
        }
    }
}
