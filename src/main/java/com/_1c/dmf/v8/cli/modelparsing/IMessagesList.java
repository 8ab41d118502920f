/*
 * Declares the localizable message templates used in parse errors; LocalizableFactory builds an
 * implementation from the interface, and each method returns the text of its DefaultString
 * template, with {0} and {1} standing for its arguments in order.
 */
package com._1c.dmf.v8.cli.modelparsing;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;

@Localizable
@SuppressWarnings("checkstyle:MethodName")
interface IMessagesList {

    /**
     * The shared instance callers go through, as in IMessagesList.Messages.expected_char('('); it
     * is created once, when the interface is initialised.
     */
    IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

    @DefaultString("Unsupported parameter type {0}")
    String unsupported_parameter_type(String parameterType);

    @DefaultString("Invalid predefined data")
    String invalid_predefined_data();

    @DefaultString("SDBL types parsing error at {0}. Types string: {1}")
    String sdbl_types_parsing_error(int errorOffset, String typesString);

    @DefaultString("An error occurred during type domain pattern deserialize")
    String type_domain_pattern_deserialization_error();

    @DefaultString("Unexpected \"{0}\" element")
    String unexpected_element(String elementName);

    @DefaultString("Unexpected {0} event")
    String unexpected_event(int eventType);

    @DefaultString("Expected '{0}' char")
    String expected_char(char expected);

    @DefaultString("Expected end of string")
    String expected_end_of_string();

    @DefaultString("Expected {0} keyword")
    String expected_keyword(String keyword);

    @DefaultString("Expected {0} keyword or '{1}' char")
    String expected_keyword_or_char(String keyword, char expected);
}
