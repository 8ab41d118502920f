// Заглушка вместо класса com._1c.dmf.v8.logging.TechLog из DMF фирмы 1С (технологический журнал):
// если файл настройки есть, java.util.logging читает настройку из него, иначе остаётся вывод на консоль.
package com._1c.dmf.v8.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

public final class TechLog {

    private TechLog() {
    }

    public static void readConfiguration(File configFile, String componentName) throws IOException {
        if (configFile.isFile()) {
            try (InputStream stream = new FileInputStream(configFile)) {
                LogManager.getLogManager().readConfiguration(stream);
            }
        }
    }
}
