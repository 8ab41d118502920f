/*
 * Parses the model.xml resource, the same one MigrationTest stores in dmf_model, and checks what
 * the parser builds from it. This covers entities with their attribute types, indexes, separators
 * and zone values, the reference codes, and the parameters of _Reference1 for every kind of value,
 * down to a field-level domain. A second test edits the XML text to check the errors for an
 * unknown element and a malformed type string.
 */
package com._1c.dmf.v8.cli.modelparsing;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.configuration.Parameter;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder.RefCode;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.converters.common.DateFraction;
import com._1c.dmf.v8.converters.common.TypeDomainPattern;
import com._1c.dmf.v8.converters.parameters.changerec.DataExchanges;
import com._1c.dmf.v8.converters.parameters.code.CodeType;
import com._1c.dmf.v8.converters.parameters.code.CodesSeries;
import com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent;
import com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind;
import com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage;
import com._1c.dmf.v8.converters.parameters.inforegperiod.InfoRegPeriodicity;
import com._1c.dmf.v8.converters.parameters.number.NumberPeriodicity;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollection;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.recorder.RecorderCollection;
import com._1c.dmf.v8.converters.parameters.recorder.RecordingMode;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.Resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class ConfigurationModelParserTest {

    /**
     * Read as UTF-8 because the model holds Cyrillic values such as "Товары".
     */
    private static String modelXml() throws IOException {
        return Resources.toString(Resources.getResource("model.xml"), StandardCharsets.UTF_8);
    }

    /**
     * The parser gets bytes, not a string, so edited XML copies go through the same UTF-8 path as
     * the original.
     */
    private static ConfigurationModel parse(String xml) {
        return new ConfigurationModelParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Builds a UUID from a small number: uuid(5) is 00000000-0000-0000-0000-000000000005, matching
     * ids written in model.xml.
     */
    private static UUID uuid(int n) {
        return new UUID(0, n);
    }

    @Test
    public void parsesEntitiesAndParametersOfEveryValueClass() throws IOException {
        ConfigurationModel model = parse(modelXml());

        // Entities come back in the document's order: _Reference1 first, _Reference1_VT4 second.
        Entity reference = model.getEntitiesModel().getEntities().get(0);
        assertEquals("_Reference1", reference.getName());
        assertEquals("_Reference1_VT4", model.getEntitiesModel().getEntities().get(1).getName());
        assertEquals(Arrays.asList(DataType.binary(16)), reference.getAttributes().get(0).getTypes());
        // Composite type strings become DataType lists in the order written, here boolean,
        // numeric(10,2) and a reference to _Reference3.
        assertEquals(Arrays.asList(DataType.bool(), DataType.numeric(10, 2), DataType.refOne("_Reference3")),
                reference.getAttributes().get(2).getTypes());
        assertEquals(Arrays.asList("_Code", "_IDRRef"), reference.getIndexes().get(0).getAttributes());
        assertEquals("_Fld3", reference.getSeparators().get(0).getAttributeName());
        assertEquals(Long.valueOf(5), reference.getLocalityId());
        // Zone separator values map a UUID to a string, here uuid(1) to "7".
        assertEquals(ImmutableMap.of(uuid(1), "7"), reference.getExtZoneSeparatorValues());
        RefCode refCode = model.getEntitiesModel().getRefCodes().get(0);
        assertEquals("_Reference1", refCode.getRefEntityName());
        assertEquals(Integer.valueOf(1), refCode.getRefCode());

        // Parameters are looked up with 5L, the same number getLocalityId returns above.
        Map<String, Object> values = new HashMap<>();
        for (Parameter parameter : model.getParameters("_Reference1", 5L)) {
            values.put(parameter.getName(), parameter.getValue());
        }
        // HashMap stores null values and assertNull cannot tell null from absent, so this count of
        // 22 distinct names is what proves Empty and NoPattern exist.
        assertEquals(22, values.size());
        assertNull(values.get("Empty"));
        assertEquals(true, values.get("Boolean"));
        // BigDecimal.equals compares scale, so 12.50 must keep two decimals; 12.5 would fail.
        assertEquals(new BigDecimal("12.50"), values.get("Numeric"));
        assertEquals("Товары", values.get("String"));
        // The autoboxed Integer 9 fails against a Long or BigDecimal, so the parser must produce
        // an Integer.
        assertEquals(9, values.get("Int"));
        assertEquals(uuid(2), values.get("Uuid"));
        assertEquals(NumberPeriodicity.YEAR, values.get("NumberPeriodicity"));
        assertEquals(CodeType.STRING, values.get("CodeType"));
        assertEquals(CodesSeries.WITHIN_SUBORDINATION, values.get("CodesSeries"));
        assertEquals(HierarchyKind.ITEMS, values.get("HierarchyKind"));
        assertEquals(ItemsAndFoldersUsage.FOLDERS, values.get("ItemsAndFoldersUsage"));
        assertEquals(RecordingMode.INDEPENDENT, values.get("RecordingMode"));
        assertEquals(InfoRegPeriodicity.RECORDER_POSITION, values.get("InfoRegPeriodicity"));
        assertEquals("_Document5",
                ((RecorderCollection) values.get("Recorders")).getRecorders().get(0).getEntityName());
        // ImmutableSet equals any Set with the same elements, so the parser's set type does not
        // matter.
        assertEquals(ImmutableSet.of(uuid(4)), values.get("JournalDocuments"));
        assertEquals(uuid(5), ((GraphContent) values.get("GraphContent")).getContent().get(0).getPropertyId());
        assertEquals(Arrays.asList("_Reference6", "_Reference7"), ((OwnerCollection) values.get("Owners")).getOwners());
        assertEquals("_Node8", ((DataExchanges) values.get("DataExchanges")).getExchanges().get(0).getRefTable());
        // Pattern items are either strings or lists of strings, and the last one shows a double
        // quote inside a value arriving unescaped.
        assertEquals(Arrays.asList("Pattern", Arrays.asList("N", "15", "2", "0"), Arrays.asList("S", "25", "1"),
                Arrays.asList("#", "a\"b")), ((TypeDomainPattern) values.get("Pattern")).getItems());
        assertNull(values.get("NoPattern"));

        // Row values follow the columns order, Code then IsFolder: "002" stays a string with its
        // leading zeros, and IsFolder becomes a boolean.
        PredefinedData predefined = (PredefinedData) values.get("Predefined");
        assertEquals(Arrays.asList("Code", "IsFolder"), predefined.getColumns());
        assertEquals("Other", predefined.getRows().get(1).getName());
        assertArrayEquals(new Object[] {"002", true}, predefined.getRows().get(1).getValues());
        ChartOfAccountsExtDimPredefinedData.ChartOfAccountsExtDimPredefinedDataRow extDimension =
                ((ChartOfAccountsExtDimPredefinedData) values.get("ExtDimPredefined")).getRows().get(0);
        assertEquals(uuid(9), extDimension.getCharacteristicKindPredefinedId());
        assertArrayEquals(new Object[] {true}, extDimension.getValues());

        // The third argument names the field, so this fetches field-level parameters of _Fld2; its
        // first value is the column domain.
        DbFieldDomain domain = (DbFieldDomain) model.getParameters("_Reference1", 5L, "_Fld2").get(0).getValue();
        assertEquals(10, domain.getNumericLength());
        // EnumSet equality ignores the set's class, so DATE together with TIME is what matters.
        assertEquals(EnumSet.of(DateFraction.DATE, DateFraction.TIME), domain.getDateTimeFractions());
        assertEquals("_Reference3", domain.getRefs().get(0).getRefTable());
        assertEquals(uuid(10), domain.getRefs().get(0).getFixedValues().get(0).getId());
    }

    @Test
    public void rejectsWrongElementAndBadTypeString() throws IOException {
        String xml = modelXml();
        // String.replace changes every occurrence, so closing tags are renamed too and the failure
        // comes from the element name check.
        ConfigurationModelParseException wrongElement = assertThrows(ConfigurationModelParseException.class,
                () -> parse(xml.replace("refCodes>", "codes>")));
        assertThat(wrongElement.getMessage(), containsString("Unexpected \"codes\" element"));

        ConfigurationModelParseException badType = assertThrows(ConfigurationModelParseException.class,
                () -> parse(xml.replace("STRING(9) VARYING", "STRING(9")));
        assertThat(badType.getMessage(), containsString("SDBL types parsing error at 8. Types string: STRING(9"));
    }
}
