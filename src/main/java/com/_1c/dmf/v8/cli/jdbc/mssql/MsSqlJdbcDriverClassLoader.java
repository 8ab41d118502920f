/*
 * Reuses its parent's URLs but defines classes from the driver package itself instead of
 * delegating them. Native library loads made from those classes are then looked up through this
 * loader's findLibrary, which maps sqljdbc_auth to the configured path. Classes outside the
 * package follow normal parent-first delegation.
 */
package com._1c.dmf.v8.cli.jdbc.mssql;

import java.net.URLClassLoader;

/**
 * Загрузчик для классов Microsoft Sql JDBC драйвера. Позволяет использовать нативные библиотеки через System.loadLibrary(...)
 */
public class MsSqlJdbcDriverClassLoader extends URLClassLoader {
    private static final String JDBC_DRIVER_NAMESPACE = "com.microsoft.sqlserver.jdbc";

    private final String sqlJdbcAuthPath;

    public MsSqlJdbcDriverClassLoader(URLClassLoader parent, String sqlJdbcAuthPath) {
        super(parent.getURLs(), parent);

        this.sqlJdbcAuthPath = sqlJdbcAuthPath;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith(JDBC_DRIVER_NAMESPACE)) {
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);

                // A class already found but defined by some other loader is defined again here, so
                // the whole driver package belongs to this loader. findClass throws
                // ClassNotFoundException if the parent's URLs do not contain the class.
                if ((c == null) || !c.getClassLoader().equals(this)) {
                    c = findClass(name);
                }

                if (resolve) {
                    resolveClass(c);
                }

                return c;
            }
        }

        return super.loadClass(name, resolve);
    }

    /**
     * Определяет путь к нативной библиотеке
     */
    @Override
    protected String findLibrary(String libname) {
        // Any other library name falls back to the default lookup.
        if ("sqljdbc_auth".equals(libname)) {
            return sqlJdbcAuthPath;
        }

        return super.findLibrary(libname);
    }
}
