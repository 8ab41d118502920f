// Заглушка вместо класса com._1c.v8.core.streams.text.TextListInStream из потоков списков фирмы 1С:
// читает списки из текста вида {"Pattern",{"N",15,2,0},{"S",25,1}}: список - {элемент,...},
// элемент - вложенный список, строка в кавычках ("" внутри - одна кавычка) или значение без кавычек.
package com._1c.v8.core.streams.text;

import com._1c.v8.core.streams.api.IListInStream;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class TextListInStream implements IListInStream {
    private final Reader reader;
    private int current = -2;

    public TextListInStream(Reader reader) {
        this.reader = reader;
    }

    @Override
    public List<Object> readList() throws IOException {
        expect('{');
        List<Object> items = new ArrayList<>();
        if (skipWhitespace() == '}') {
            advance();
            return items;
        }
        do {
            items.add(skipWhitespace() == '{' ? readList() : readValue());
        } while (skipWhitespace() == ',' && advance());
        expect('}');
        return items;
    }

    private String readValue() throws IOException {
        StringBuilder value = new StringBuilder();
        if (current == '"') {
            while (advance()) {
                if (current == '"' && !(advance() && current == '"')) {
                    return value.toString();
                }
                value.append((char) current);
            }
            throw new IOException("Unterminated string");
        }
        while (current >= 0 && ",{}\"".indexOf(current) < 0 && !Character.isWhitespace(current)) {
            value.append((char) current);
            advance();
        }
        if (value.length() == 0) {
            throw new IOException("Expected a value, got " + describe(current));
        }
        return value.toString();
    }

    private void expect(char expected) throws IOException {
        if (skipWhitespace() != expected) {
            throw new IOException("Expected '" + expected + "', got " + describe(current));
        }
        advance();
    }

    private int skipWhitespace() throws IOException {
        if (current == -2) {
            advance();
        }
        while (Character.isWhitespace(current)) {
            advance();
        }
        return current;
    }

    /** Переходит к следующему символу; false в конце текста. */
    private boolean advance() throws IOException {
        current = reader.read();
        return current >= 0;
    }

    private static String describe(int c) {
        return c < 0 ? "end of text" : "'" + (char) c + "'";
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
