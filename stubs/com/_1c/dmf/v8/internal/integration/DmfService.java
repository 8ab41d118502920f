// Заглушка вместо сервиса DMF фирмы 1С, который даёт DmfModule: на шаге prepare читает модель конфигурации,
// которую платформа оставила в текстовой колонке model таблицы dmf_model, разбирает её и пишет в журнал,
// на остальных шагах только пишет в журнал. Ничего не сравнивает, не строит и не переносит.
package com._1c.dmf.v8.internal.integration;

import com._1c.dmf.common.DatabaseType;
import com._1c.dmf.common.locale.LocaleOptions;
import com._1c.dmf.model.configuration.ConfigurationModel;
import com._1c.dmf.sqlframework.ISqlDataSource;
import com._1c.dmf.v8.integration.IConfigurationModelParser;
import com._1c.dmf.v8.integration.IDmfService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DmfService implements IDmfService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DmfService.class);

    private final IConfigurationModelParser configurationModelParser;

    DmfService(IConfigurationModelParser configurationModelParser) {
        this.configurationModelParser = configurationModelParser;
    }

    @Override
    public void prepareMigration(ISqlDataSource dataSource, DatabaseType databaseType, LocaleOptions localeOptions)
            throws SQLException {
        ConfigurationModel model;
        try (Connection connection = dataSource.getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet rs = statement.executeQuery("select model from dmf_model")) {
            rs.next();
            model = configurationModelParser.parse(
                    new ByteArrayInputStream(rs.getString(1).getBytes(StandardCharsets.UTF_8)));
        }
        LOGGER.info("Prepared migration of {} entities on {} ({}), locale {}",
                model.getEntitiesModel().getEntities().size(), databaseType, dataSource, localeOptions);
    }

    @Override
    public void executeMigration(ISqlDataSource dataSource) {
        LOGGER.info("Executed migration on ({})", dataSource);
    }

    @Override
    public void commitMigration(ISqlDataSource dataSource) {
        LOGGER.info("Committed migration on ({})", dataSource);
    }

    @Override
    public void revertMigration(ISqlDataSource dataSource) {
        LOGGER.info("Reverted migration on ({})", dataSource);
    }

    @Override
    public void deleteDeprecatedObjects(ISqlDataSource dataSource) {
        LOGGER.info("Deleted deprecated objects on ({})", dataSource);
    }
}
