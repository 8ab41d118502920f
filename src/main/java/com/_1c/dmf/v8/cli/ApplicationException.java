package com._1c.dmf.v8.cli;

/**
 * Ошибка приложения: не указан или неизвестен тип базы данных, неизвестно действие,
 * не удалось загрузить драйвер базы данных
 */
public class ApplicationException extends RuntimeException {

    /**
     * Конструктор
     * @param message текст ошибки
     */
    public ApplicationException(String message) {
        super(message);
    }

    /**
     * Конструктор
     * @param cause причина ошибки
     */
    public ApplicationException(Throwable cause) {
        super(cause);
    }
}
