// Заглушка вместо класса com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain из DMF фирмы 1С:
// область значений составного поля: какие типы, с какими длинами и на какие таблицы ссылок.
package com._1c.dmf.v8.converters.parameters.typedfield;

import com._1c.dmf.v8.converters.common.DateFraction;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class DbFieldDomain {
    private final boolean bool;
    private final boolean numeric;
    private final boolean dateTime;
    private final boolean string;
    private final int numericLength;
    private final int numericPrecision;
    private final boolean positiveOnly;
    private final Set<DateFraction> dateTimeFractions;
    private final int stringLength;
    private final boolean stringVarying;
    private final List<RefInfo> refs;
    private final boolean ref;
    private final boolean refAny;
    private final boolean undefined;
    private final boolean valueStorage;
    private final boolean uuidValue;
    private final boolean binary;
    private final int binaryLength;
    private final boolean binaryVarying;

    public DbFieldDomain(boolean bool, boolean numeric, boolean dateTime, boolean string, int numericLength,
                         int numericPrecision, boolean positiveOnly, Set<DateFraction> dateTimeFractions,
                         int stringLength, boolean stringVarying, List<RefInfo> refs, boolean ref, boolean refAny,
                         boolean undefined, boolean valueStorage, boolean uuidValue, boolean binary,
                         int binaryLength, boolean binaryVarying) {
        this.bool = bool;
        this.numeric = numeric;
        this.dateTime = dateTime;
        this.string = string;
        this.numericLength = numericLength;
        this.numericPrecision = numericPrecision;
        this.positiveOnly = positiveOnly;
        this.dateTimeFractions = Sets.immutableEnumSet(dateTimeFractions);
        this.stringLength = stringLength;
        this.stringVarying = stringVarying;
        this.refs = ImmutableList.copyOf(refs);
        this.ref = ref;
        this.refAny = refAny;
        this.undefined = undefined;
        this.valueStorage = valueStorage;
        this.uuidValue = uuidValue;
        this.binary = binary;
        this.binaryLength = binaryLength;
        this.binaryVarying = binaryVarying;
    }

    public int getNumericLength() {
        return numericLength;
    }

    public Set<DateFraction> getDateTimeFractions() {
        return dateTimeFractions;
    }

    public List<RefInfo> getRefs() {
        return refs;
    }

    public static final class FixedValue {
        private final UUID id;

        public FixedValue(UUID id) {
            this.id = id;
        }

        public UUID getId() {
            return id;
        }
    }

    public static final class RefInfo {
        private final String refTable;
        private final List<FixedValue> fixedValues;

        public RefInfo(String refTable, List<FixedValue> fixedValues) {
            this.refTable = refTable;
            this.fixedValues = ImmutableList.copyOf(fixedValues);
        }

        public String getRefTable() {
            return refTable;
        }

        public List<FixedValue> getFixedValues() {
            return fixedValues;
        }
    }
}
