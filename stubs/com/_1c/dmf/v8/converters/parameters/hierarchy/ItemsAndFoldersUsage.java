// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage из DMF фирмы 1С: использование для элементов и групп.
package com._1c.dmf.v8.converters.parameters.hierarchy;

public enum ItemsAndFoldersUsage {
    ITEMS,
    FOLDERS,
    FOLDERS_AND_ITEMS
}
