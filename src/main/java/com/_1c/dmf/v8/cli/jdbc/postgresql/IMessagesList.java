/*
 * Declares the log messages of the PostgreSQL factory as localizable methods. Callers get each
 * text through the shared Messages instance created by LocalizableFactory.
 */
package com._1c.dmf.v8.cli.jdbc.postgresql;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

@Localizable
interface IMessagesList {
    IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

    @DefaultString("Server name \"{0}\" is invalid")
    String invalid_server_name(String serverName);

    @DefaultString("An error occurred during check V8 table spaces.")
    String get_table_spaces_error();
}
