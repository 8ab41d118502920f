// Заглушка вместо класса com._1c.dmf.model.entities.DataType из модели DMF фирмы 1С: тип данных реквизита
// (вид, длина, точность, переменная длина, целое, identity, таблица ссылки, ссылка на себя или на любую таблицу).
package com._1c.dmf.model.entities;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public final class DataType {
    private final DataTypeKind kind;
    private final int length;
    private final int precision;
    private final boolean varying;
    private final boolean integer;
    private final boolean identity;
    private final String refTable;
    private final boolean refSelf;
    private final boolean refAny;

    private DataType(DataTypeKind kind, int length, int precision, boolean varying, boolean integer,
                     boolean identity, @Nullable String refTable, boolean refSelf, boolean refAny) {
        this.kind = kind;
        this.length = length;
        this.precision = precision;
        this.varying = varying;
        this.integer = integer;
        this.identity = identity;
        this.refTable = refTable;
        this.refSelf = refSelf;
        this.refAny = refAny;
    }

    private static DataType of(DataTypeKind kind, int length, boolean varying) {
        return new DataType(kind, length, 0, varying, false, false, null, false, false);
    }

    public static DataType undefined() {
        return of(DataTypeKind.UNDEFINED, 0, false);
    }

    public static DataType bool() {
        return of(DataTypeKind.BOOLEAN, 0, false);
    }

    public static DataType numeric(int length, int precision) {
        return new DataType(DataTypeKind.NUMERIC, length, precision, false, false, false, null, false, false);
    }

    public static DataType numericInteger() {
        return new DataType(DataTypeKind.NUMERIC, 0, 0, false, true, false, null, false, false);
    }

    public static DataType numericIdentity() {
        return new DataType(DataTypeKind.NUMERIC, 0, 0, false, true, true, null, false, false);
    }

    public static DataType string() {
        return of(DataTypeKind.STRING, 0, false);
    }

    public static DataType string(int length) {
        return of(DataTypeKind.STRING, length, false);
    }

    public static DataType string(int length, boolean varying) {
        return of(DataTypeKind.STRING, length, varying);
    }

    public static DataType dateTime() {
        return of(DataTypeKind.DATETIME, 0, false);
    }

    public static DataType binary() {
        return of(DataTypeKind.BINARY, 0, false);
    }

    public static DataType binary(int length) {
        return of(DataTypeKind.BINARY, length, false);
    }

    public static DataType binary(int length, boolean varying) {
        return of(DataTypeKind.BINARY, length, varying);
    }

    public static DataType refSelf(String table) {
        return new DataType(DataTypeKind.REF, 0, 0, false, false, false, table, true, false);
    }

    public static DataType refAny() {
        return new DataType(DataTypeKind.REF, 0, 0, false, false, false, null, false, true);
    }

    public static DataType refOne(String table) {
        return new DataType(DataTypeKind.REF, 0, 0, false, false, false, table, false, false);
    }

    public static DataType rowVersion() {
        return of(DataTypeKind.ROWVERSION, 0, false);
    }

    private List<Object> values() {
        return Arrays.asList(kind, length, precision, varying, integer, identity, refTable, refSelf, refAny);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DataType && values().equals(((DataType) other).values());
    }

    @Override
    public int hashCode() {
        return values().hashCode();
    }

    @Override
    public String toString() {
        return values().toString();
    }
}
