// Заглушка вместо модуля Guice com._1c.dmf.v8.internal.integration.DmfModule из DMF фирмы 1С:
// даёт заглушку сервиса DmfService с переданным разборщиком модели конфигурации.
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.comparator.IComparator;
import com._1c.dmf.migrationbuilder.IMigrationBuilder;
import com._1c.dmf.migrator.IMigrator;
import com._1c.dmf.v8.integration.IConfigurationModelParser;
import com._1c.dmf.v8.integration.IDmfService;
import com.google.inject.AbstractModule;

public class DmfModule extends AbstractModule {
    private final IConfigurationModelParser configurationModelParser;

    public DmfModule(IComparator comparator, IMigrationBuilder migrationBuilder, IMigrator migrator,
                     IConfigurationModelParser configurationModelParser) {
        this.configurationModelParser = configurationModelParser;
    }

    @Override
    protected void configure() {
        bind(IDmfService.class).toInstance(new DmfService(configurationModelParser));
    }
}
