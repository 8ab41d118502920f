package com._1c.dmf.v8.cli;

import javax.annotation.Nullable;

/**
 * Параметры доступа к базе данных: сервер и база данных из системных свойств,
 * пользователь и пароль со стандартного ввода
 */
public final class DatabaseParameters {
    private final String server;
    private final String database;
    private final String user;
    private final String password;

    /**
     * Конструктор
     * @param server   сервер базы данных
     * @param database имя базы данных
     * @param user     имя пользователя
     * @param password пароль пользователя
     */
    public DatabaseParameters(@Nullable String server, @Nullable String database, @Nullable String user,
                              @Nullable String password) {
        this.server = server;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    @Nullable
    public String getServer() {
        return server;
    }

    @Nullable
    public String getDatabase() {
        return database;
    }

    @Nullable
    public String getUser() {
        return user;
    }

    @Nullable
    public String getPassword() {
        return password;
    }
}
