/*
 * Declares the localized error texts of the migration tool. Each method returns one message, whose
 * English default comes from its annotation, with {0} standing for the method argument.
 */
package com._1c.dmf.v8.cli;

import com._1c.dmf.common.DatabaseType;
import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

/**
 * Интерфейс локализации DMF и текстов
 */
@Localizable
interface IMessagesList {
    /**
     * One shared instance built from this interface when the class loads; every caller takes its
     * messages from it.
     */
    IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

    @DefaultString("Fatal error:")
    String fatal_error();

    @DefaultString("Action \"{0}\" is invalid.")
    String invalid_action(String action);

    @DefaultString("Database type must be specified in {0} system property.")
    String database_type_must_be_specified(String databaseType);

    @DefaultString("Database type name \"{0}\" is invalid.")
    String database_type_name_is_invalid(String databaseTypeName);

    @DefaultString("Database type {0} is unsupported.")
    String database_type_is_unsupported(DatabaseType databaseType);
}
