/*
 * Checks SdblTypeParser, which turns a type string into a list of DataType. The string is either
 * one bare type or a parenthesized, comma-separated list, and spaces around it are allowed. Errors
 * are java.text.ParseException, whose offset points into the string.
 */
package com._1c.dmf.v8.cli.modelparsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com._1c.dmf.model.entities.DataType;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SdblTypeParserTest {
    private final SdblTypeParser parser = new SdblTypeParser();

    @Test
    public void parsesTypeListAndEachKeywordForm() throws ParseException {
        assertEquals(Arrays.asList(DataType.undefined(), DataType.bool(), DataType.numeric(10, 2),
                        DataType.numericInteger(), DataType.numericIdentity(), DataType.string(), DataType.string(5),
                        DataType.string(5, true), DataType.dateTime(), DataType.binary(), DataType.binary(16),
                        DataType.binary(16, true), DataType.refSelf(""), DataType.refAny(),
                        DataType.refOne("_Reference3"), DataType.rowVersion()),
                parser.parse("( UNDEFINED, BOOLEAN, NUMERIC(10, 2), NUMERIC(10) INT, NUMERIC(10) INT IDENTITY, STRING,"
                        + " STRING(5), STRING(5) VARYING, DATETIME, BINARY, BINARY(16), BINARY(16) VARYING, REF SELF,"
                        + " REF ANY, REF(_Reference3), ROWVERSION )"));
        // A bare NUMERIC(5) without scale gives numeric(5, 0), and the spaces around it are
        // skipped.
        assertEquals(Collections.singletonList(DataType.numeric(5, 0)), parser.parse(" NUMERIC(5) "));
    }

    @Test
    public void reportsMissingBracketMissingKeywordAndTextAfterEnd() {
        // Offset 19 is the length of "(BOOLEAN, STRING(5)", the end where the list's ')' was
        // missing. For wrong keywords the offset falls after the bad word, 16 for "NUMERIC(10)
        // LONG" and 20 with INT inserted. For extra text it falls where that text starts: 8 is the
        // D of DATETIME.
        assertParseError("Expected ')' char", 19, "(BOOLEAN, STRING(5)");
        assertParseError("Expected INT keyword", 16, "NUMERIC(10) LONG");
        assertParseError("Expected IDENTITY keyword", 20, "NUMERIC(10) INT LONG");
        assertParseError("Expected end of string", 8, "BOOLEAN DATETIME");
    }

    private void assertParseError(String message, int offset, String types) {
        ParseException e = assertThrows(ParseException.class, () -> parser.parse(types));
        assertEquals(message, e.getMessage());
        assertEquals(offset, e.getErrorOffset());
    }
}
