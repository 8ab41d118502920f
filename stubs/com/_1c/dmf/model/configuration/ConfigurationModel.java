// Заглушка вместо класса com._1c.dmf.model.configuration.ConfigurationModel из модели DMF фирмы 1С:
// модель сущностей и параметры сущностей и реквизитов по имени сущности и идентификатору области.
package com._1c.dmf.model.configuration;

import com._1c.dmf.model.configuration.Parameter.ParameterBuilder;
import com._1c.dmf.model.entities.EntitiesModel;
import com._1c.dmf.model.entities.EntitiesModel.EntitiesModelBuilder;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public final class ConfigurationModel {
    private final EntitiesModel entitiesModel;
    private final ListMultimap<List<Object>, Parameter> parameters;

    private ConfigurationModel(ConfigurationModelBuilder builder) {
        entitiesModel = builder.entitiesModel.build();
        parameters = ImmutableListMultimap.copyOf(Multimaps.transformValues(builder.parameters, ParameterBuilder::build));
    }

    public EntitiesModel getEntitiesModel() {
        return entitiesModel;
    }

    /**
     * Параметры сущности.
     */
    public List<Parameter> getParameters(String entityName, @Nullable Long localityId) {
        return parameters.get(Arrays.asList(entityName, localityId, null));
    }

    /**
     * Параметры реквизита сущности.
     */
    public List<Parameter> getParameters(String entityName, @Nullable Long localityId, String attributeName) {
        return parameters.get(Arrays.asList(entityName, localityId, attributeName));
    }

    public static final class ConfigurationModelBuilder {
        private final EntitiesModelBuilder entitiesModel;
        private final ListMultimap<List<Object>, ParameterBuilder> parameters = ArrayListMultimap.create();

        private ConfigurationModelBuilder(EntitiesModelBuilder entitiesModel) {
            this.entitiesModel = entitiesModel;
        }

        public static ConfigurationModelBuilder configurationModel(EntitiesModelBuilder entitiesModel) {
            return new ConfigurationModelBuilder(entitiesModel);
        }

        public void add(String entityName, @Nullable Long localityId, ParameterBuilder parameter) {
            parameters.put(Arrays.asList(entityName, localityId, null), parameter);
        }

        public void add(String entityName, @Nullable Long localityId, String attributeName,
                        ParameterBuilder parameter) {
            parameters.put(Arrays.asList(entityName, localityId, attributeName), parameter);
        }

        public ConfigurationModel build() {
            return new ConfigurationModel(this);
        }
    }
}
