/*
 * Unchecked exception for failures while parsing a configuration model; its four constructors pass
 * the message, the cause and the suppression and stack-trace flags straight to RuntimeException.
 */
package com._1c.dmf.v8.cli.modelparsing;

public class ConfigurationModelParseException extends RuntimeException {
    public ConfigurationModelParseException(Throwable cause) {
        super(cause);
    }

    public ConfigurationModelParseException(String message) {
        super(message);
    }

    public ConfigurationModelParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigurationModelParseException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
