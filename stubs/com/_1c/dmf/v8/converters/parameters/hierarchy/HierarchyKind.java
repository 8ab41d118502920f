// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind из DMF фирмы 1С: вид иерархии.
package com._1c.dmf.v8.converters.parameters.hierarchy;

public enum HierarchyKind {
    FOLDERS_AND_ITEMS,
    ITEMS
}
