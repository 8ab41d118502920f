/*
 * Turns an SDBL type string into a list of DataType values, accepting either one type description
 * or a bracketed, comma-separated list of them. One StringCharacterIterator is handed to every
 * helper, and each helper advances it, so the position it leaves behind is what the next step
 * reads. parseType reads a keyword, maps it to a DataTypeKind and then reads the suffix for that
 * kind: a length and precision, VARYING, INT or IDENTITY, or a ref target. Syntax errors become a
 * ParseException whose offset is the iterator index, and the class keeps no state between calls.
 */
package com._1c.dmf.v8.cli.modelparsing;

import com._1c.dmf.common.UnexpectedEnumValueException;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.text.CharacterIterator;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.Set;

public class SdblTypeParser {
    private static final char LEFT_BRACKET = '(';
    private static final char RIGHT_BRACKET = ')';
    private static final char COMMA = ',';

    /**
     * Whitespace is skipped between tokens, while SEPARATOR also ends a word at a bracket or
     * comma, so "NUMERIC(10" splits into "NUMERIC" and "(10".
     */
    private static final Set<Character> WHITE_SPACE = ImmutableSet.of(' ', '\t', '\r', '\n');
    private static final Set<Character> SEPARATOR =
        ImmutableSet.<Character>builder()
            .addAll(WHITE_SPACE)
            .add(LEFT_BRACKET, RIGHT_BRACKET, COMMA)
            .build();

    /**
     * Returns one DataType per listed type, in input order, and the whole string apart from
     * trailing whitespace must be consumed; "(NUMERIC(10,2), STRING(50) VARYING)" yields
     * numeric(10, 2) and then string(50, true).
     */
    public List<DataType> parse(String input) throws ParseException {
        List<DataType> result = Lists.newArrayList();
        StringCharacterIterator iterator = new StringCharacterIterator(input);
        skipWhiteSpace(iterator);

        // Without a leading bracket the input must hold exactly one type.
        if (iterator.current() != LEFT_BRACKET) {
            result.add(parseType(iterator));
        } else {
            if (iterator.current() != LEFT_BRACKET) {
                throw new ParseException(IMessagesList.Messages.expected_char(LEFT_BRACKET), iterator.getIndex());
            }
            iterator.next();

            // The first pass starts just after '(' with no comma to skip, while each later pass
            // starts on the comma that kept the loop going, and that comma must be consumed before
            // the next type is read.
            do {
                if (iterator.current() == COMMA) {
                    iterator.next();
                }
                result.add(parseType(iterator));
                skipWhiteSpace(iterator);
            } while (iterator.current() == COMMA);

            skipWhiteSpace(iterator);

            if (iterator.current() != RIGHT_BRACKET) {
                throw new ParseException(IMessagesList.Messages.expected_char(RIGHT_BRACKET), iterator.getIndex());
            }
            iterator.next();
        }

        skipWhiteSpace(iterator);

        // Catches leftovers such as a second type outside brackets, so "BOOLEAN, DATETIME" fails
        // here at the comma.
        if (iterator.current() != CharacterIterator.DONE) {
            throw new ParseException(IMessagesList.Messages.expected_end_of_string(), iterator.getIndex());
        }

        return result;
    }

    /**
     * Reads one type and leaves the iterator after the last token it used, though whitespace may
     * still follow and callers skip it.
     */
    private DataType parseType(StringCharacterIterator input) throws ParseException {
        skipWhiteSpace(input);

        // A name that is not exactly a DataTypeKind constant, including an empty one from empty
        // input, makes valueOf throw IllegalArgumentException rather than ParseException.
        DataTypeKind kind = parseTypeName(input);

        skipWhiteSpace(input);

        switch (kind) {
            case UNDEFINED:
                return DataType.undefined();

            case BOOLEAN:
                return DataType.bool();

            // NUMERIC needs brackets holding a length and an optional precision, which defaults to
            // 0; an INT suffix gives an integer type and INT IDENTITY gives an identity type, and
            // both drop the length and precision, so "NUMERIC(10) INT" returns numericInteger().
            case NUMERIC: {
                skipWhiteSpace(input);

                if (input.current() == LEFT_BRACKET) {
                    input.next();
                }else {
                    throw new ParseException(IMessagesList.Messages.expected_char(LEFT_BRACKET), input.getIndex());
                }

                skipWhiteSpace(input);

                int length = parseNumber(input);
                int precision = 0;

                skipWhiteSpace(input);

                if (input.current() == COMMA) {
                    input.next();
                    skipWhiteSpace(input);

                    precision = parseNumber(input);

                    skipWhiteSpace(input);
                }

                if (input.current() == RIGHT_BRACKET) {
                    input.next();
                    skipWhiteSpace(input);

                    // After ')' anything other than a comma, a closing bracket or end of input
                    // must be the INT keyword.
                    if (!isCommaOrDone(input)) {
                        if (readToSeparator(input).equals("INT")) {
                            skipWhiteSpace(input);

                            if (isCommaOrDone(input)) {
                                return DataType.numericInteger();
                            } else {
                                if (readToSeparator(input).equals("IDENTITY")) {
                                    return DataType.numericIdentity();
                                } else {
                                    throw new ParseException(IMessagesList.Messages.expected_keyword("IDENTITY"), input.getIndex());
                                }
                            }
                        } else {
                            throw new ParseException(IMessagesList.Messages.expected_keyword("INT"), input.getIndex());
                        }
                    }

                    return DataType.numeric(length, precision);
                } else {
                    throw new ParseException(IMessagesList.Messages.expected_char(RIGHT_BRACKET), input.getIndex());
                }
            }

            // With no bracketed length the length stays 0, so "STRING" alone returns string() and
            // "STRING VARYING" returns string(0, true).
            case STRING: {
                int length = 0;

                skipWhiteSpace(input);

                if (isCommaOrDone(input)) {
                    return DataType.string();
                }

                if (input.current() == LEFT_BRACKET) {
                    input.next();
                    skipWhiteSpace(input);

                    length = parseNumber(input);
                    skipWhiteSpace(input);

                    if (input.current() != RIGHT_BRACKET) {
                        throw new ParseException(IMessagesList.Messages.expected_char(RIGHT_BRACKET), input.getIndex());
                    } else {
                        input.next();
                        skipWhiteSpace(input);
                    }
                }

                if (isCommaOrDone(input)) {
                    return DataType.string(length);
                } else if (readToSeparator(input).equals("VARYING")) {
                    return DataType.string(length, true);
                } else {
                    throw new ParseException(IMessagesList.Messages.expected_keyword_or_char("VARYING", COMMA), input.getIndex());
                }
            }

            case DATETIME:
                return DataType.dateTime();

            // Follows the STRING grammar: an optional bracketed length, then an optional VARYING
            // keyword.
            case BINARY: {
                int blength = 0;
    
                skipWhiteSpace(input);

                if (isCommaOrDone(input)) {
                    return DataType.binary();
                }

                if (input.current() == LEFT_BRACKET) {
                    input.next();
                    skipWhiteSpace(input);

                    blength = parseNumber(input);
                    skipWhiteSpace(input);

                    if (input.current() != RIGHT_BRACKET) {
                        throw new ParseException(IMessagesList.Messages.expected_char(RIGHT_BRACKET), input.getIndex());
                    } else {
                        input.next();
                        skipWhiteSpace(input);
                    }
                }

                if (isCommaOrDone(input)){
                    return DataType.binary(blength);
                } else if (readToSeparator(input).equals("VARYING")) {
                    return DataType.binary(blength, true);
                } else {
                    throw new ParseException(IMessagesList.Messages.expected_keyword_or_char("VARYING", COMMA), input.getIndex());
                }
            }

            // A ref is SELF, ANY or a bracketed identifier; for "REF(X)" or "REF (X)" the word
            // read here is empty because reading stops at once on '(', so the bracket branch runs.
            case REF: {
                skipWhiteSpace(input);

                String refType = readToSeparator(input);
    
                if(refType.equals("SELF")) {
                    return DataType.refSelf("");
                } else if (refType.equals("ANY")) {
                    return DataType.refAny();
                } else if (input.current() == LEFT_BRACKET) {
                    input.next();
                    skipWhiteSpace(input);

                    String identifier = readToSeparator(input);

                    skipWhiteSpace(input);

                    if (input.current() == RIGHT_BRACKET) {
                        input.next();
                        // Whitespace after ')' is left in place for the caller to skip.
                        return DataType.refOne(identifier);
                    } else {
                        throw new ParseException(IMessagesList.Messages.expected_char(RIGHT_BRACKET), input.getIndex());
                    }
                } else {
                    throw new ParseException(IMessagesList.Messages.expected_keyword_or_char("SELF or ANY", LEFT_BRACKET), input.getIndex());
                }   
            }

            case ROWVERSION:
                return DataType.rowVersion();

            default:
                throw new UnexpectedEnumValueException(kind);
        }
    }

    /**
     * A closing bracket also counts, so a type inside a list ends before the list's ')'.
     */
    private boolean isCommaOrDone(StringCharacterIterator input) {
        return input.current() == COMMA || input.current() == CharacterIterator.DONE || input.current() == RIGHT_BRACKET;
    }

    private DataTypeKind parseTypeName(StringCharacterIterator input) {
        return DataTypeKind.valueOf(readToSeparator(input));
    }

    /**
     * The digits run up to the next separator, and an empty or non-numeric run makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int parseNumber(StringCharacterIterator input) {
        return Integer.parseInt(readToSeparator(input));
    }

    /**
     * Stops on the first non-whitespace character and leaves it current.
     */
    private void skipWhiteSpace(StringCharacterIterator input) {
        while (input.current() != CharacterIterator.DONE && WHITE_SPACE.contains(input.current())) {
            input.next();
        }
    }

    /**
     * Returns the characters before the next whitespace, bracket or comma, or an empty string if
     * the iterator already sits on one; the separator itself stays current.
     */
    private String readToSeparator(StringCharacterIterator input) {
        StringBuilder sb = new StringBuilder();
        while (input.current() != CharacterIterator.DONE && !SEPARATOR.contains(input.current())) {
            sb.append(input.current());
            input.next();
        }
        return sb.toString();
    }
}
