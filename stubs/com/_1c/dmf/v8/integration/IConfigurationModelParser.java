// Заглушка вместо интерфейса com._1c.dmf.v8.integration.IConfigurationModelParser из DMF фирмы 1С:
// разбор модели конфигурации, которую оставляет платформа.
package com._1c.dmf.v8.integration;

import com._1c.dmf.model.configuration.ConfigurationModel;

import java.io.InputStream;

public interface IConfigurationModelParser {

    ConfigurationModel parse(InputStream stream);
}
