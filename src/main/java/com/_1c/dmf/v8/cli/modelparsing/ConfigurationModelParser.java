/*
 * Reads a configuration model from a UTF-8 XML stream with a StAX pull reader, expecting elements
 * in a fixed order: an entities model (entities, then reference codes) followed by per-entity and
 * per-attribute parameters. Each private reader method expects the cursor on its own start tag and
 * moves it forward with nextTag; some stop on their own closing tag and leave the caller to step
 * past it, others step past it themselves. Parameter values are dispatched on their "class"
 * attribute either to scalar conversions or to nested collection readers. Every XMLStreamException
 * raised on the way is rethrown from parse as a ConfigurationModelParseException.
 */
package com._1c.dmf.v8.cli.modelparsing;

import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.model.configuration.ConfigurationModel.ConfigurationModelBuilder;
import com._1c.dmf.model.configuration.Parameter.ParameterBuilder;
import com._1c.dmf.model.entities.Attribute.AttributeBuilder;
import com._1c.dmf.model.entities.CompatibilityMode;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.EntitiesModel;
import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder;
import com._1c.dmf.model.entities.Entity.EntityBuilder;
import com._1c.dmf.model.entities.Index.IndexBuilder;
import com._1c.dmf.model.entities.SeparatorInfo.SeparatorInfoBuilder;
import com._1c.dmf.v8.converters.common.DateFraction;
import com._1c.dmf.v8.converters.common.TypeDomainPattern;
import com._1c.dmf.v8.converters.parameters.changerec.DataExchanges;
import com._1c.dmf.v8.converters.parameters.changerec.DataExchanges.DataExchangeInfo;
import com._1c.dmf.v8.converters.parameters.code.CodeType;
import com._1c.dmf.v8.converters.parameters.code.CodesSeries;
import com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent;
import com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent.DocumentGraphInfo;
import com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind;
import com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage;
import com._1c.dmf.v8.converters.parameters.inforegperiod.InfoRegPeriodicity;
import com._1c.dmf.v8.converters.parameters.number.NumberPeriodicity;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollection;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData.ChartOfAccountsExtDimPredefinedDataRow;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedDataRow;
import com._1c.dmf.v8.converters.parameters.recorder.RecorderCollection;
import com._1c.dmf.v8.converters.parameters.recorder.RecorderCollection.RecorderInfo;
import com._1c.dmf.v8.converters.parameters.recorder.RecordingMode;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain.FixedValue;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain.RefInfo;
import com._1c.dmf.v8.integration.IConfigurationModelParser;
import com._1c.v8.core.streams.api.IListInStream;
import com._1c.v8.core.streams.text.TextListInStream;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Десериализует модель конфигурации из xml.
 **/
public class ConfigurationModelParser implements IConfigurationModelParser {

    /**
     * One type parser per model parser, reused for the types text of every attribute read through
     * deserializeTypes.
     */
    private SdblTypeParser typeParser = new SdblTypeParser();

    /**
     * {@inheritDoc}
     */
    @Override
    public ConfigurationModel parse(InputStream stream) {
        XMLInputFactory inputFactory = XMLInputFactory.newFactory();
        // With DTD support and external entities turned off, the reader neither processes a
        // DOCTYPE nor resolves external entities, so input must be plain elements.
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

        ConfigurationModel.ConfigurationModelBuilder builder;

        try {
            // The encoding is fixed to UTF-8 here rather than taken from the XML declaration; a
            // freshly created reader starts on START_DOCUMENT, which the next check relies on.
            XMLStreamReader reader = inputFactory.createXMLStreamReader(stream, "UTF-8");
            checkEventType(reader, XMLStreamConstants.START_DOCUMENT);
            reader.nextTag();

            checkElement(reader, "configurationModel");
            reader.nextTag();

            // The entities model is read first because the configuration builder is created from
            // it; deserializeEntityModel returns with the cursor on the closing entitiesModel tag.
            builder = ConfigurationModel.ConfigurationModelBuilder.configurationModel(
                    deserializeEntityModel(reader)
            );

            // Stepping past the closing entitiesModel tag lands on the parameters start tag that
            // deserializeParameters checks.
            checkEventType(reader, XMLStreamConstants.END_ELEMENT);
            reader.nextTag();

            deserializeParameters(reader, builder);

            // deserializeParameters stops on the closing configurationModel tag; anything else at
            // this point means trailing or misplaced content.
            checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        } catch (XMLStreamException e) {
            throw new ConfigurationModelParseException(e);
        }

        // The model is built only after the whole document structure has been checked, so a parse
        // error never yields a partial model.
        return builder.build();
    }

    /**
     * Reads the parameters block as a sequence of entityParameters elements and finishes on the
     * closing tag of the enclosing configurationModel element.
     */
    private void deserializeParameters(XMLStreamReader reader, ConfigurationModelBuilder model)
            throws XMLStreamException {

        checkElement(reader, "parameters");
        reader.nextTag();

        // Each deserializeEntityParameters call stops on its own closing tag, so the extra nextTag
        // here moves to the next sibling or to the closing parameters tag.
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            deserializeEntityParameters(reader, model);
            reader.nextTag();
        }
        reader.nextTag();
    }

    /**
     * Reads one entity's own parameters, then its attributes' parameters, filing them under the
     * entity name and optional locality id; it leaves the cursor on the closing entityParameters
     * tag for the caller to skip.
     */
    private void deserializeEntityParameters(XMLStreamReader reader, ConfigurationModelBuilder model)
            throws XMLStreamException {

        checkElement(reader, "entityParameters");
        String entityName = reader.getAttributeValue(null, "entityName");
        String localityIdAttr = reader.getAttributeValue(null, "localityId");
        // A missing localityId attribute becomes null, while a present one must be a valid long or
        // Long.parseLong throws.
        Long localityId = localityIdAttr == null ? null
                : Long.parseLong(localityIdAttr);
        reader.nextTag();

        checkElement(reader, "parameters");
        reader.nextTag();

        // No nextTag in this loop: deserializeParameter already advances past each parameter
        // element, so the loop ends on the closing parameters tag.
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            model.add(entityName, localityId, deserializeParameter(reader));
        }
        // Moves from the closing parameters tag to the attributesParameters start tag, which must
        // follow even when empty.
        reader.nextTag();

        checkElement(reader, "attributesParameters");
        reader.nextTag();

        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            deserializeAttributeParameter(reader, model, entityName, localityId);
        }
        // Steps from the closing attributesParameters tag onto the closing entityParameters tag.
        reader.nextTag();
    }

    /**
     * Reads one attributeParameters element and adds its parameters under the entity name,
     * locality id and attribute name, then advances past the element's closing tag.
     */
    private void deserializeAttributeParameter(XMLStreamReader reader, ConfigurationModelBuilder model,
                                               String entityName, Long localityId) throws XMLStreamException {
        checkElement(reader, "attributeParameters");
        String attributeName = reader.getAttributeValue(null, "attributeName");
        reader.nextTag();
        checkElement(reader, "parameters");
        reader.nextTag();

        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            model.add(entityName, localityId, attributeName, deserializeParameter(reader));
        }
        // Moves from the closing parameters tag to the closing attributeParameters tag, which the
        // next check requires, so no other child may follow parameters.
        reader.nextTag();
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();
    }

    /**
     * Reads a parameter element whose value child is optional; with no value child the builder
     * keeps only the name, and either way the cursor ends after the closing parameter tag.
     */
    private ParameterBuilder deserializeParameter(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "parameter");
        ParameterBuilder param = ParameterBuilder.parameter(reader.getAttributeValue(null, "name"));
        reader.nextTag();
        // A start tag right after the parameter tag can only be a value element; an immediate end
        // tag means a parameter without a value.
        if (reader.isStartElement()) {
            checkElement(reader, "value");
            param.setValue(deserializeValue(reader));

            checkEventType(reader, XMLStreamConstants.END_ELEMENT);
            reader.nextTag();
        }

        // After the value, the cursor must be on the closing parameter tag.
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();
        return param;
    }

    /**
     * Converts a value element by its "class" attribute; every branch leaves the cursor on the
     * value element's closing tag, which deserializeParameter and the predefined data readers
     * check after the call.
     */
    private Object deserializeValue(XMLStreamReader reader) throws XMLStreamException {
        String clazz = reader.getAttributeValue(null, "class");
        // The class attribute must be present, since switching on a null string throws; scalar and
        // enum cases read the element text, and enum names must match a constant exactly or
        // valueOf throws.
        switch (clazz) {
            case "boolean":
                return Boolean.valueOf(reader.getElementText());
            case "numeric":
                return new BigDecimal(reader.getElementText());
            case "string":
                return reader.getElementText();
            case "int":
                return Integer.valueOf(reader.getElementText());
            case "uuid":
                return UUID.fromString(reader.getElementText());
            case "numberPeriodicity":
                return NumberPeriodicity.valueOf(reader.getElementText());
            case "codeType":
                return CodeType.valueOf(reader.getElementText());
            case "codesSeries":
                return CodesSeries.valueOf(reader.getElementText());
            case "recorderCollection":
                return deserializeRecorderCollection(reader);
            case "journalDocuments":
                return deserializeJournalDocuments(reader);
            case "graphContent":
                return deserializeGraphContent(reader);
            case "hierarchyKind":
                return HierarchyKind.valueOf(reader.getElementText());
            case "itemsAndFoldersUsage":
                return ItemsAndFoldersUsage.valueOf(reader.getElementText());
            case "ownerCollection":
                return  deserializeOwnerCollection(reader);
            case "recordingMode":
                return RecordingMode.valueOf(reader.getElementText());
            case "infoRegPeriodicity":
                return InfoRegPeriodicity.valueOf(reader.getElementText());
            case "dbFieldDomain":
                return deserializeDbFieldDomain(reader);
            case "dataExchanges":
                return deserializeDataExchanges(reader);
            case "typeDomainPattern":
                return deserializeTypeDomainPattern(reader);
            case "predefinedData":
                return deserializePredefinedData(reader);
            case "accExtDimPredefinedData":
                return deserializeChartOfAccountsExtDimPredefinedData(reader);
            default:
                // Unknown class names stop the parse with the element's location in the error.
                throw new XMLStreamException(IMessagesList.Messages.unsupported_parameter_type(clazz), reader.getLocation());
        }
    }

    /**
     * Reads an exchanges list of empty dataExchangeInfo elements, each giving a UUID id and a
     * refTable name, and ends on the closing value tag.
     */
    private DataExchanges deserializeDataExchanges(XMLStreamReader reader) throws XMLStreamException {
        reader.nextTag();

        List<DataExchangeInfo> exchanges = Lists.newArrayList();
        checkElement(reader, "exchanges");
        reader.nextTag();
        // The loop stops at the closing exchanges tag, recognised by name because every
        // dataExchangeInfo is consumed as a start and end pair.
        while (!reader.getName().getLocalPart().equals("exchanges")) {
            checkElement(reader, "dataExchangeInfo");
            exchanges.add(new DataExchangeInfo(
                    UUID.fromString(reader.getAttributeValue(null, "id")),
                    reader.getAttributeValue(null, "refTable")));
            // Two steps per item: first to the item's closing tag, then to the next item or to the
            // closing exchanges tag.
            reader.nextTag();
            reader.nextTag();
        }
        // Moves from the closing exchanges tag to the closing value tag, as deserializeValue's
        // callers expect.
        reader.nextTag();
        return new DataExchanges(exchanges);
    }

    /**
     * Reads the domain flags and sizes from attributes of the value element itself, then the
     * nested refs list, and ends on the closing value tag.
     */
    private DbFieldDomain deserializeDbFieldDomain(XMLStreamReader reader) throws XMLStreamException {

        boolean bool = Boolean.valueOf(reader.getAttributeValue(null, "bool"));
        boolean numeric = Boolean.valueOf(reader.getAttributeValue(null, "numeric"));
        boolean dateTime = Boolean.valueOf(reader.getAttributeValue(null, "dateTime"));
        boolean string = Boolean.valueOf(reader.getAttributeValue(null, "string"));
        // Length, precision and size attributes must all be present and numeric, since
        // Integer.valueOf rejects null or non-numeric text; missing boolean attributes just read
        // as false.
        int numericLength = Integer.valueOf(reader.getAttributeValue(null, "numericLength"));
        int numericPrecision = Integer.valueOf(reader.getAttributeValue(null, "numericPrecision"));
        boolean positiveOnly = Boolean.valueOf(reader.getAttributeValue(null, "positiveOnly"));
        // The dateTimeFractions attribute is also required, because deserializeDateTimeFractions
        // calls toUpperCase on it.
        EnumSet<DateFraction> dateTimeFractions = deserializeDateTimeFractions(reader.getAttributeValue(null, "dateTimeFractions"));
        int stringLength = Integer.valueOf(reader.getAttributeValue(null, "stringLength"));
        boolean stringVarying = Boolean.valueOf(reader.getAttributeValue(null, "stringVarying"));
        boolean ref = Boolean.valueOf(reader.getAttributeValue(null, "ref"));
        boolean refAny = Boolean.valueOf(reader.getAttributeValue(null, "refAny"));
        boolean undefined = Boolean.valueOf(reader.getAttributeValue(null, "undefined"));
        boolean valueStorage = Boolean.valueOf(reader.getAttributeValue(null, "valueStorage"));
        boolean uuidValue = Boolean.valueOf(reader.getAttributeValue(null, "uuidValue"));
        boolean binary = Boolean.valueOf(reader.getAttributeValue(null, "binary"));
        int binaryLength = Integer.valueOf(reader.getAttributeValue(null, "binaryLength"));
        boolean binaryVarying = Boolean.valueOf(reader.getAttributeValue(null, "binaryVarying"));

        // The refs child must follow the value start tag directly; each ref carries a refTable and
        // a fixedValues list of UUIDs, and either list may be empty.
        List<RefInfo> refInfos = Lists.newArrayList();
        reader.nextTag();
        checkElement(reader, "refs");
        reader.nextTag();
        while (!reader.isEndElement()) {
            checkElement(reader, "ref");

            List<FixedValue> fixedValues = Lists.newArrayList();
            String refTable = reader.getAttributeValue(null, "refTable");
            reader.nextTag();
            checkElement(reader, "fixedValues");
            reader.nextTag();
            // Each fixedValue must be an empty element: after its start tag the very next tag must
            // be its own closing tag.
            while (!reader.isEndElement()) {
                checkElement(reader, "fixedValue");
                fixedValues.add(new FixedValue(UUID.fromString(reader.getAttributeValue(null, "id"))));
                reader.nextTag();
                checkEventType(reader, XMLStreamConstants.END_ELEMENT);
                reader.nextTag();
            }
            refInfos.add(new RefInfo(refTable, fixedValues));
            // Two steps after a ref: from the closing fixedValues tag to the closing ref tag, then
            // on to the next ref or the closing refs tag.
            reader.nextTag();
            reader.nextTag();
        }
        // Leaves the closing refs tag for the closing value tag.
        reader.nextTag();

        return new DbFieldDomain(bool, numeric, dateTime, string, numericLength, numericPrecision, positiveOnly,
                dateTimeFractions, stringLength, stringVarying, refInfos, ref, refAny, undefined, valueStorage,
                uuidValue, binary, binaryLength, binaryVarying);

    }

    /**
     * Matches case-insensitively, so "DateTime" gives both DATE and TIME and "date" gives DATE
     * alone.
     */
    private EnumSet<DateFraction> deserializeDateTimeFractions(String fractions) {
        switch (fractions.toUpperCase()) {
            case "DATE": return EnumSet.of(DateFraction.DATE);
            case "TIME": return EnumSet.of(DateFraction.TIME);
            case "DATETIME": return EnumSet.of(DateFraction.DATE, DateFraction.TIME);
        }
        // Any other text, including an empty string, yields an empty set instead of an error.
        return EnumSet.noneOf(DateFraction.class);
    }

    /**
     * Reads consecutive owner elements as text; with no owner children the list is empty and the
     * cursor is already on the closing value tag.
     */
    private OwnerCollection deserializeOwnerCollection(XMLStreamReader reader) throws XMLStreamException {
        reader.nextTag();
        List<String> owners = Lists.newArrayList();
        // getElementText leaves the cursor on each owner's closing tag, so one nextTag reaches the
        // next owner or the closing value tag, which ends the loop.
        while (reader.isStartElement() && reader.getName().getLocalPart().equals("owner")) {
            owners.add(reader.getElementText());
            reader.nextTag();
        }
        return new OwnerCollection(owners);
    }

    /**
     * Reads a content list of empty documentGraphInfo elements, each holding two required UUIDs,
     * documentId and propertyId, and ends on the closing value tag.
     */
    private GraphContent deserializeGraphContent(XMLStreamReader reader) throws XMLStreamException {
        reader.nextTag();

        List<DocumentGraphInfo> content = Lists.newArrayList();
        checkElement(reader, "content");
        reader.nextTag();
        // The loop ends on the closing content tag, matched by name, the same pattern as the
        // exchanges list.
        while (!reader.getName().getLocalPart().equals("content")) {
            checkElement(reader, "documentGraphInfo");
            content.add(new DocumentGraphInfo(
                    UUID.fromString(reader.getAttributeValue(null, "documentId")),
                    UUID.fromString(reader.getAttributeValue(null, "propertyId"))));
            reader.nextTag();
            reader.nextTag();
        }
        reader.nextTag();
        return new GraphContent(content);
    }

    /**
     * Reads a recorders list of empty recorderInfo elements with a UUID id and an entity name,
     * ending on the closing value tag.
     */
    private RecorderCollection deserializeRecorderCollection(XMLStreamReader reader) throws XMLStreamException {
        reader.nextTag();

        List<RecorderInfo> recorders = Lists.newArrayList();
        checkElement(reader, "recorders");
        reader.nextTag();
        // The loop ends on the closing recorders tag; each pass consumes one recorderInfo start
        // and end pair.
        while (!reader.getName().getLocalPart().equals("recorders")) {
            checkElement(reader, "recorderInfo");
            recorders.add(new RecorderInfo(
                    UUID.fromString(reader.getAttributeValue(null, "id")),
                    reader.getAttributeValue(null, "entityName")));
            reader.nextTag();
            reader.nextTag();
        }
        reader.nextTag();
        return new RecorderCollection(recorders);
    }

    /**
     * Reads document ids from empty document elements inside documents and returns them as a set,
     * ending on the closing value tag.
     */
    private Set<UUID> deserializeJournalDocuments(XMLStreamReader reader) throws XMLStreamException {
        reader.nextTag();

        // The set keeps first-seen order and drops repeats, so ids A, B, A give the set {A, B}.
        ImmutableSet.Builder<UUID> documents = ImmutableSet.builder();
        checkElement(reader, "documents");
        reader.nextTag();
        while (!reader.getName().getLocalPart().equals("documents")) {
            checkElement(reader, "document");
            documents.add(UUID.fromString(reader.getAttributeValue(null, "id")));
            reader.nextTag();
            reader.nextTag();
        }
        reader.nextTag();
        return documents.build();
    }

    /**
     * Reads the entitiesModel element: its compatibility mode, then the entities list and the
     * refCodes list, stopping on the closing entitiesModel tag.
     */
    private EntitiesModelBuilder deserializeEntityModel(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "entitiesModel");
        EntitiesModelBuilder entitiesModel = EntitiesModelBuilder.entitiesModel();
        // compatibilityMode is a required integer attribute, turned into a mode by
        // CompatibilityMode.fromValue.
        entitiesModel.setCompatibilityMode(CompatibilityMode.fromValue(Integer.parseInt(reader.getAttributeValue(null,
                "compatibilityMode"))));
        reader.nextTag();

        checkElement(reader, "entities");
        reader.nextTag();

        // deserializeEntity advances past each entity, so no nextTag is needed here; the loop ends
        // on the closing entities tag.
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            entitiesModel.add(deserializeEntity(reader));
        }
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();

        checkElement(reader, "refCodes");
        reader.nextTag();

        // deserializeRefCode likewise advances past each refCode, so the loop stops on the closing
        // refCodes tag.
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            entitiesModel.add(deserializeRefCode(reader));
        }
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();

        return entitiesModel;
    }

    /**
     * Reads an empty refCode element pairing a referenced entity name with an integer code, and
     * moves past it.
     */
    private EntitiesModel.EntitiesModelBuilder.RefCode deserializeRefCode(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "refCode");
        EntitiesModel.EntitiesModelBuilder.RefCode refCode = EntitiesModel.EntitiesModelBuilder.RefCode.refCode(
                reader.getAttributeValue(null, "refEntityName"),
                Integer.valueOf(reader.getAttributeValue(null, "refCode")));
        reader.nextTag();
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();
        return refCode;
    }

    /**
     * Reads one entity: its name and segment attributes, then attributes, indexes and separators
     * in that order, then an optional extZone, and moves past the closing entity tag.
     */
    private EntityBuilder deserializeEntity(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "entity");
        EntityBuilder entity = EntityBuilder.entity(reader.getAttributeValue(null, "name"));
        entity.setParent(reader.getAttributeValue(null, "parentName"));
        entity.setDataSegment(reader.getAttributeValue(null, "dataSegment"));
        entity.setIndexSegment(reader.getAttributeValue(null, "indexSegment"));
        // The three list elements are mandatory and ordered; each child reader stops on its own
        // closing tag, which is why every loop calls nextTag after adding.
        reader.nextTag();

        checkElement(reader, "attributes");
        reader.nextTag();
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            entity.add(deserializeAttribute(reader));
            reader.nextTag();
        }
        reader.nextTag();

        checkElement(reader, "indexes");
        reader.nextTag();
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            entity.add(deserializeIndex(reader));
            reader.nextTag();
        }
        reader.nextTag();

        checkElement(reader, "separators");
        reader.nextTag();
        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            entity.add(deserializeSeparatorInfo(reader));
            reader.nextTag();
        }
        reader.nextTag();

        // Anything other than the closing entity tag after separators must be an extZone element.
        if (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            checkElement(reader, "extZone");
            // An extZone must carry a numeric localityId, and its separator children are empty
            // elements pairing a UUID id with a text value.
            entity.setLocalityId(Long.valueOf(reader.getAttributeValue(null, "localityId")));
            reader.nextTag();

            while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
                checkElement(reader, "separator");
                entity.addExtZoneSeparatorValue(
                        UUID.fromString(reader.getAttributeValue(null, "id")),
                        reader.getAttributeValue(null, "value")
                );
                reader.nextTag();
                checkEventType(reader, XMLStreamConstants.END_ELEMENT);
                reader.nextTag();
            }
            // Moves from the closing extZone tag to the closing entity tag checked next.
            reader.nextTag();
        }

        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();
        return entity;
    }

    /**
     * Reads an attribute's name, nullable flag and types text, and leaves the cursor on the
     * closing attribute tag for the caller to skip.
     */
    private AttributeBuilder deserializeAttribute(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "attribute");
        AttributeBuilder attr = AttributeBuilder.attribute(reader.getAttributeValue(null, "name"));
        attr.setNullable(Boolean.valueOf(reader.getAttributeValue(null, "nullable")));
        reader.nextTag();
        checkElement(reader, "types");
        // Reading the types text leaves the cursor on the closing types tag, so the following
        // nextTag reaches the closing attribute tag.
        attr.setTypes(deserializeTypes(reader));
        reader.nextTag();

        return attr;
    }

    /**
     * Parses the element text into data types with the shared type parser, turning a parse failure
     * into an XMLStreamException.
     */
    private List<DataType> deserializeTypes(XMLStreamReader reader) throws XMLStreamException {
        String typesString = reader.getElementText();
        try {
            return typeParser.parse(typesString);
        } catch (ParseException e) {
            // The message carries the failing offset and the full types text, and the exception
            // carries the reader's current location.
            throw new XMLStreamException(IMessagesList.Messages.sdbl_types_parsing_error(e.getErrorOffset(), typesString), reader.getLocation());
        }
    }

    /**
     * Reads an index's flags and its comma-separated attribute names, leaving the cursor on the
     * closing index tag.
     */
    private IndexBuilder deserializeIndex(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "index");
        IndexBuilder index = IndexBuilder.index(reader.getAttributeValue(null, "name"));
        index.setUnique(Boolean.valueOf(reader.getAttributeValue(null, "unique")));
        index.setClustered(Boolean.valueOf(reader.getAttributeValue(null, "clustered")));
        index.setKey(Boolean.valueOf(reader.getAttributeValue(null, "key")));
        reader.nextTag();
        checkElement(reader, "attributes");
        // All whitespace is stripped before splitting, so the text " Ref , Code " yields the names
        // Ref and Code.
        index.setAttributes(reader.getElementText().replaceAll("\\s", "").split(","));
        reader.nextTag();

        return index;
    }

    /**
     * Reads an empty separatorInfo element and, unlike most readers here, stops on its own closing
     * tag so the caller's nextTag moves on.
     */
    private SeparatorInfoBuilder deserializeSeparatorInfo(XMLStreamReader reader) throws XMLStreamException {
        checkElement(reader, "separatorInfo");
        SeparatorInfoBuilder separatorInfo = SeparatorInfoBuilder.separatorInfo(
                UUID.fromString(reader.getAttributeValue(null, "separatorId")),
                reader.getAttributeValue(null, "attributeName"),
                Boolean.valueOf(reader.getAttributeValue(null, "independent"))
        );
        reader.nextTag();
        // Any child inside separatorInfo fails this check.
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);

        return separatorInfo;
    }

    /**
     * Decodes the element text as a serialized type domain pattern through a text list stream;
     * both readers are closed when decoding ends.
     */
    private TypeDomainPattern deserializeTypeDomainPattern(XMLStreamReader reader) throws XMLStreamException {
        String text = reader.getElementText();

        // Empty text means no pattern, so the parameter value becomes null; the cursor is already
        // on the closing value tag.
        if (text.isEmpty()) {
            return null;
        }

        try (Reader sr = new StringReader(text);
             IListInStream lis = new TextListInStream(sr)) {
            return TypeDomainPattern.deserialize(lis);
        } catch (IOException e) {
            throw new XMLStreamException(IMessagesList.Messages.type_domain_pattern_deserialization_error(), reader.getLocation(), e);
        }
    }

    /**
     * Reads rows of predefined items, each with a UUID id, a name, a UUID parent id and a list of
     * column values, and ends on the closing value tag.
     */
    private PredefinedData deserializePredefinedData(XMLStreamReader reader) throws XMLStreamException {
        reader.nextTag();

        checkElement(reader, "items");
        reader.nextTag();

        // The first item fixes the column names; later items are checked against them by position.
        boolean columnInitialized = false;
        List<String> columns = Lists.newArrayList();
        List<PredefinedDataRow> predefinedDataRows = Lists.newArrayList();

        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            checkElement(reader, "item");
            UUID predefinedId = UUID.fromString(reader.getAttributeValue(null, "predefinedId"));
            String predefinedName = reader.getAttributeValue(null, "predefinedName");
            UUID parentId = UUID.fromString(reader.getAttributeValue(null, "parentId"));

            reader.nextTag();
            List<Object> data = Lists.newArrayList();
            int columnIndex = 0;
            // Each child element of an item is one column: its element name is the column name and
            // its class attribute selects the conversion in deserializeValue.
            while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
                checkEventType(reader, XMLStreamConstants.START_ELEMENT);
                String columnName = reader.getName().getLocalPart();
                // Only the first item's columns are recorded, even if it has none, in which case
                // every later item with a column is rejected.
                if (!columnInitialized) {
                    columns.add(columnName);
                } else {
                    // A later item fails when it has more columns than the first item or a
                    // different name at the same position; with columns code, name, an item
                    // listing name first fails at index 0.
                    if (columnIndex >= columns.size() || !columnName.equals(columns.get(columnIndex))) {
                        throw new XMLStreamException(IMessagesList.Messages.invalid_predefined_data(), reader.getLocation());
                    }
                }
                // deserializeValue stops on the column's closing tag, which the next check
                // requires before stepping on.
                data.add(deserializeValue(reader));
                columnIndex++;
                checkEventType(reader, XMLStreamConstants.END_ELEMENT);
                reader.nextTag();
            }

            // Set after the first item whether or not it had columns.
            columnInitialized = true;

            predefinedDataRows.add(new PredefinedDataRow(
                    predefinedId,
                    predefinedName,
                    parentId,
                    data.toArray()));

            checkEventType(reader, XMLStreamConstants.END_ELEMENT);
            reader.nextTag();
        }
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();

        return new PredefinedData(columns, predefinedDataRows);
    }

    /**
     * Same row and column reading as deserializePredefinedData, except each item is keyed by two
     * required UUID attributes, the account and the characteristic kind ids.
     */
    private ChartOfAccountsExtDimPredefinedData deserializeChartOfAccountsExtDimPredefinedData(XMLStreamReader reader)
            throws XMLStreamException {
        reader.nextTag();

        checkElement(reader, "items");
        reader.nextTag();

        boolean columnInitialized = false;
        List<String> columns = Lists.newArrayList();
        List<ChartOfAccountsExtDimPredefinedDataRow> predefinedDataRows = Lists.newArrayList();

        while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
            checkElement(reader, "item");
            UUID accountPredefinedId = UUID.fromString(reader.getAttributeValue(null, "accPredefinedId"));
            UUID characteristicKindPredefinedId = UUID.fromString(reader.getAttributeValue(null, "chrcPredefinedId"));

            reader.nextTag();
            List<Object> data = Lists.newArrayList();
            int columnIndex = 0;
            while (reader.getEventType() != XMLStreamConstants.END_ELEMENT) {
                checkEventType(reader, XMLStreamConstants.START_ELEMENT);
                String columnName = reader.getName().getLocalPart();
                if (!columnInitialized) {
                    columns.add(columnName);
                } else {
                    // Later rows must match the first row's column names by position and may not
                    // add columns.
                    if (columnIndex >= columns.size() || !columnName.equals(columns.get(columnIndex))) {
                        throw new XMLStreamException(IMessagesList.Messages.invalid_predefined_data(), reader.getLocation());
                    }
                }
                data.add(deserializeValue(reader));
                columnIndex++;
                checkEventType(reader, XMLStreamConstants.END_ELEMENT);
                reader.nextTag();
            }

            columnInitialized = true;

            predefinedDataRows.add(new ChartOfAccountsExtDimPredefinedDataRow(
                    accountPredefinedId,
                    characteristicKindPredefinedId,
                    data.toArray()));

            checkEventType(reader, XMLStreamConstants.END_ELEMENT);
            reader.nextTag();
        }
        checkEventType(reader, XMLStreamConstants.END_ELEMENT);
        reader.nextTag();

        return new ChartOfAccountsExtDimPredefinedData(columns, predefinedDataRows);
    }


    /**
     * Requires a start tag with the given local name; namespaces are not compared.
     */
    private void checkElement(XMLStreamReader reader, String name) throws XMLStreamException {
        checkEventType(reader, XMLStreamConstants.START_ELEMENT);
        if (!reader.getName().getLocalPart().equals(name)) {
            throw new XMLStreamException(IMessagesList.Messages.unexpected_element(reader.getName().getLocalPart()), reader.getLocation());
        }
    }

    /**
     * Fails with the actual event type and the reader's location when the current event differs
     * from the expected one.
     */
    private void checkEventType(XMLStreamReader reader, int eventType) throws XMLStreamException {
        if (reader.getEventType() != eventType) {
            throw new XMLStreamException(IMessagesList.Messages.unexpected_event(reader.getEventType()), reader.getLocation());
        }
    }
}
